package com.calldorado.lookup.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.RecentAction;

/**
 * Deletes a recent action by app_alarm_max alone.
 */
public final class RecentActionDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public RecentActionDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `recent_actions` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        statement.bindLong(1, ((RecentAction) obj).getTimestampMillis());
    }
}
