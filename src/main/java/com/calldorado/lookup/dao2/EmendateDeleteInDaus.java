/*
 * Deletes emendate rows whose app_dau is in the list; with a single placeholder, the list holds
 * exactly one bound value.
 */
package com.calldorado.lookup.dao2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EmendateDeleteInDaus extends SharedSQLiteStatement {
    public EmendateDeleteInDaus(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM emendate WHERE app_dau IN (?)";
    }
}
