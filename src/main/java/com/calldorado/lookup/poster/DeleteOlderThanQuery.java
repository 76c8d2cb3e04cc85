/*
 * Reusable Room statement that deletes the poster rows whose app_dau is strictly below the bound
 * value; PosterDao.deleteOlderThan runs it.
 */
package com.calldorado.lookup.poster;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOlderThanQuery extends SharedSQLiteStatement {
    public DeleteOlderThanQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM poster WHERE app_dau < ?";
    }
}
