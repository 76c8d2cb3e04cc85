/*
 * Gives Room a shared, reusable statement that empties the internal table while keeping the table
 * itself, with no arguments to bind.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllInternalStatement extends SharedSQLiteStatement {
    public DeleteAllInternalStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM internal";
    }
}
