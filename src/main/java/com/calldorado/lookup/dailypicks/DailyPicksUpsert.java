/*
 * Room insertion adapter that saves a ScheduleParams into daily_picks with INSERT OR REPLACE. When
 * the row would collide with an existing one on a unique or primary-key column, SQLite deletes the
 * old row and inserts this one, so the stored values end up matching the entity. Field binding
 * matches DailyPicksInsertIgnore, and only the conflict rule differs.
 */
package com.calldorado.lookup.dailypicks;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.dao2.ScheduleParams;

public final class DailyPicksUpsert extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif(?, 0) writes NULL when the id is 0 and writes the id otherwise, so 12 stays 12.
        return "INSERT OR REPLACE INTO `daily_picks` (`app_alarm_max`,`analysis_extra`,`app_dau`,`app_session`,`hotones`,`communication`,`karaoke`,`keyboard_styles`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    public DailyPicksUpsert(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        Boolean bool;
        ScheduleParams scheduleParams = (ScheduleParams) value;
        // Index order follows the column list: app_alarm_max gets id, analysis_extra gets name,
        // app_dau gets startTime, app_session gets endpoint, hotones gets endTime, communication
        // gets reason and karaoke gets interval.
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
        // enabled goes to keyboard_styles as 1 for true, 0 for false and NULL when unset.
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
    }
}
