/*
 * Room shared statement that deletes every daily_picks row whose app_alarm_max equals the value
 * the caller binds at index 1.
 */
package com.calldorado.lookup.dailypicks;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DailyPicksDeleteByAlarmMax extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM daily_picks WHERE app_alarm_max = ?";
    }

    public DailyPicksDeleteByAlarmMax(RoomDatabase database) {
        super(database);
    }
}
