/*
 * Room update adapter that overwrites every column of the daily_picks row whose app_alarm_max
 * equals a ScheduleParams id. bind fills the eight SET placeholders in the same field order as the
 * insert adapters, then fills index 9 with the id again for the WHERE clause. Under UPDATE OR
 * ABORT, a constraint violation fails the statement with an error and undoes its changes.
 */
package com.calldorado.lookup.dailypicks;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.dao2.ScheduleParams;

public final class DailyPicksUpdate extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        // Unlike the inserts, this query has no nullif, so an id of 0 sets app_alarm_max to 0 and
        // only matches a row already keyed 0.
        return "UPDATE OR ABORT `daily_picks` SET `app_alarm_max` = ?,`analysis_extra` = ?,`app_dau` = ?,`app_session` = ?,`hotones` = ?,`communication` = ?,`karaoke` = ?,`keyboard_styles` = ? WHERE `app_alarm_max` = ?";
    }

    public DailyPicksUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        Boolean bool;
        ScheduleParams scheduleParams = (ScheduleParams) value;
        statement.bindLong(1, scheduleParams.id);
        String name = scheduleParams.name;
        if (name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, name);
        }
        statement.bindLong(3, scheduleParams.startTime);
        String endpoint = scheduleParams.endpoint;
        if (endpoint == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, endpoint);
        }
        Long endTime = scheduleParams.endTime;
        if (endTime == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, endTime.longValue());
        }
        String reason = scheduleParams.reason;
        if (reason == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, reason);
        }
        Long interval = scheduleParams.interval;
        if (interval == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, interval.longValue());
        }
        // A null enabled binds NULL; otherwise true binds 1 and false binds 0.
        Boolean isEnabled = scheduleParams.enabled;
        Integer num = null;
        if (isEnabled == null) {
            bool = null;
        } else {
            bool = Boolean.valueOf(isEnabled.booleanValue());
        }
        if (bool != null) {
            num = Integer.valueOf(bool.booleanValue() ? 1 : 0);
        }
        if (num == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, num.intValue());
        }
        // This is the same id as index 1, so the key column is rewritten to its own value, and
        // when no row matches nothing changes.
        statement.bindLong(9, scheduleParams.id);
    }
}
