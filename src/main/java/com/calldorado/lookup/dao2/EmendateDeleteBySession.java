/*
 * Deletes all emendate rows whose app_session equals the bound string; a NULL session never
 * matches, because = against NULL is not true in SQL.
 */
package com.calldorado.lookup.dao2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EmendateDeleteBySession extends SharedSQLiteStatement {
    public EmendateDeleteBySession(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM emendate WHERE app_session = ?";
    }
}
