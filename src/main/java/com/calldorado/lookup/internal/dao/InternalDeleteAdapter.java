/*
 * Deletes one internal row for each InternalEntry passed to Room's deletion adapter, finding that
 * row by its app_alarm_max value.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.model.InternalEntry;

public final class InternalDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public InternalDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `internal` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // Binds appAlarmMax to the single placeholder, so no other field of the entry affects
        // which row is removed.
        statement.bindLong(1, ((InternalEntry) obj).appAlarmMax);
    }
}
