/*
 * Reusable Room statement that deletes the poster rows whose app_dau matches its one bound value,
 * because the IN list holds a single placeholder.
 */
package com.calldorado.lookup.poster;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByDauQuery extends SharedSQLiteStatement {
    public DeleteByDauQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM poster WHERE app_dau IN (?)";
    }
}
