/*
 * Room shared statement that deletes daily_picks rows whose app_dau is strictly below the bound
 * value, so binding 5 removes a row with app_dau 4 and keeps one with 5.
 */
package com.calldorado.lookup.dailypicks;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DailyPicksDeleteDauBelow extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM daily_picks WHERE app_dau < ?";
    }

    public DailyPicksDeleteDauBelow(RoomDatabase database) {
        super(database);
    }
}
