/*
 * Reusable Room statement that removes every row of the poster table and binds no arguments.
 */
package com.calldorado.lookup.poster;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllQuery extends SharedSQLiteStatement {
    public DeleteAllQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM poster";
    }
}
