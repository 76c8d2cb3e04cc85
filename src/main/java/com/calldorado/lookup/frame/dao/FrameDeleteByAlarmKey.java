/*
 * Deletes the frame row matching a ProfileRecord by its app_alarm_max column, with Room calling
 * bind once for each entity it handles.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.ProfileRecord;

public final class FrameDeleteByAlarmKey extends EntityDeletionOrUpdateAdapter {
    public FrameDeleteByAlarmKey(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `frame` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        ProfileRecord entity = (ProfileRecord) o;
        statement.bindLong(1, entity.alarmMax);
    }
}
