/*
 * Room deletion adapter that removes the daily_picks row belonging to a ScheduleParams by matching
 * app_alarm_max against the entity's id.
 */
package com.calldorado.lookup.dailypicks;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.dao2.ScheduleParams;

public final class DailyPicksDeleteEntity extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `daily_picks` WHERE `app_alarm_max` = ?";
    }

    public DailyPicksDeleteEntity(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        // The id is the only argument, so an id with no matching row deletes nothing, and a value
        // that is not a ScheduleParams throws ClassCastException at the cast.
        statement.bindLong(1, ((ScheduleParams) value).id);
    }
}
