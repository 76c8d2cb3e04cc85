/*
 * Empties the emendate table with one unconditional DELETE that takes no parameters, kept as a
 * reusable Room shared statement.
 */
package com.calldorado.lookup.dao2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EmendateDeleteAll extends SharedSQLiteStatement {
    public EmendateDeleteAll(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM emendate";
    }
}
