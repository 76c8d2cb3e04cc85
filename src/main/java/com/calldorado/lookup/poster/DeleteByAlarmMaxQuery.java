/*
 * Reusable Room statement that deletes the poster rows whose app_alarm_max equals its one bound
 * value.
 */
package com.calldorado.lookup.poster;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByAlarmMaxQuery extends SharedSQLiteStatement {
    public DeleteByAlarmMaxQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM poster WHERE app_alarm_max = ?";
    }
}
