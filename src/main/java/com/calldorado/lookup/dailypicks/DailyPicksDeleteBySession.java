/*
 * Room shared statement that deletes every daily_picks row whose app_session equals the value the
 * caller binds at index 1.
 */
package com.calldorado.lookup.dailypicks;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DailyPicksDeleteBySession extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM daily_picks WHERE app_session = ?";
    }

    public DailyPicksDeleteBySession(RoomDatabase database) {
        super(database);
    }
}
