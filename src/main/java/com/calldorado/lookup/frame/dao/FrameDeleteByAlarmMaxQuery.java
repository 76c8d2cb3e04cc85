/*
 * Room shared statement deleting frame rows by a raw app_alarm_max value bound by the caller, the
 * same match FrameDeleteByAlarmKey makes from an entity.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FrameDeleteByAlarmMaxQuery extends SharedSQLiteStatement {
    public FrameDeleteByAlarmMaxQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE app_alarm_max = ?";
    }
}
