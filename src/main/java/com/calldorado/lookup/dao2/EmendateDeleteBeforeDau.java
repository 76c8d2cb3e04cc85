/*
 * Removes every emendate row whose app_dau is lower than the bound value, whatever its embed flag;
 * rows with an equal value stay.
 */
package com.calldorado.lookup.dao2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EmendateDeleteBeforeDau extends SharedSQLiteStatement {
    public EmendateDeleteBeforeDau(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM emendate WHERE app_dau < ?";
    }
}
