/*
 * Supplies Room with a shared, reusable DELETE that removes networking rows whose app_alarm_max
 * equals the single value bound to it.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNetworkingByAlarmQuery extends SharedSQLiteStatement {
    public DeleteNetworkingByAlarmQuery(final RoomDatabase database) {
        super(database);
    }
    
    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE app_alarm_max = ?";
    }
}
