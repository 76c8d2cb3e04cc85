/*
 * Room shared statement that deletes daily_picks rows whose app_dau matches the one value bound at
 * index 1, since the IN list holds a single placeholder.
 */
package com.calldorado.lookup.dailypicks;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DailyPicksDeleteByDau extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM daily_picks WHERE app_dau IN (?)";
    }

    public DailyPicksDeleteByDau(RoomDatabase database) {
        super(database);
    }
}
