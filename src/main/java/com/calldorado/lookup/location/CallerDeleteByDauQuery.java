/*
 * Shared Room statement that deletes caller rows whose app_dau matches the one value bound at
 * placeholder 1 before execution.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallerDeleteByDauQuery extends SharedSQLiteStatement {
    public CallerDeleteByDauQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM caller WHERE app_dau IN (?)";
    }
}
