/*
 * Gives Room a shared statement that deletes the internal rows whose app_alarm_max equals the
 * bound value, the same column InternalDeleteAdapter matches on.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByAlarmMaxStatement extends SharedSQLiteStatement {
    public DeleteByAlarmMaxStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM internal WHERE app_alarm_max = ?";
    }
}
