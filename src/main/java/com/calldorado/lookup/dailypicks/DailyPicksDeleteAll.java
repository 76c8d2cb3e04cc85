/*
 * Room shared statement that empties daily_picks with one DELETE, and reuses the compiled
 * statement across calls on this instance.
 */
package com.calldorado.lookup.dailypicks;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DailyPicksDeleteAll extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM daily_picks";
    }

    public DailyPicksDeleteAll(RoomDatabase database) {
        super(database);
    }
}
