/*
 * Reusable Room statement that removes every row of the settings table; Room compiles the SQL from
 * createQuery once and reuses it.
 */
package com.calldorado.lookup.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllQuery extends SharedSQLiteStatement {
    public DeleteAllQuery(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM settings";
    }
}
