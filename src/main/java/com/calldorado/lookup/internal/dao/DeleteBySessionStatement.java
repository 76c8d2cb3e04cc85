/*
 * Gives Room a shared statement that deletes every internal row whose app_session equals the bound
 * string; a bound NULL matches no rows.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBySessionStatement extends SharedSQLiteStatement {
    public DeleteBySessionStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM internal WHERE app_session = ?";
    }
}
