package com.calldorado.lookup.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.RecentAction;

/**
 * Rewrites every column of the row whose app_alarm_max equals the action's own.
 */
public final class RecentActionUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final RecentActionDao dao;

    public RecentActionUpdateAdapter(RecentActionDao recentActionDao, RoomDatabase database) {
        super(database);
        this.dao = recentActionDao;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `recent_actions` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`app_session` = ?,`deleted_action` = ?,`loading` = ?,`app_dau` = ?,`embed` = ?,`emendation` = ?,`critical` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        RecentAction value = (RecentAction) obj;
        RecentActionInsertIgnoreAdapter.bindColumns(statement, value);
        statement.bindLong(11, value.getTimestampMillis());
    }
}
