/*
 * Reusable Room statement that deletes the poster rows of one app_session. Binding NULL matches
 * nothing, because = NULL is never true in SQL.
 */
package com.calldorado.lookup.poster;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBySessionQuery extends SharedSQLiteStatement {
    public DeleteBySessionQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM poster WHERE app_session = ?";
    }
}
