package com.calldorado.lookup.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.RecentAction;

/**
 * Inserts recent actions, replacing rows whose key is already stored.
 */
public final class RecentActionInsertReplaceAdapter extends EntityInsertionAdapter {
    public final RecentActionDao dao;

    public RecentActionInsertReplaceAdapter(RecentActionDao recentActionDao, RoomDatabase database) {
        super(database);
        this.dao = recentActionDao;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `recent_actions` (`app_alarm_max`,`ellipsis`,`email`,`app_session`,`deleted_action`,`loading`,`app_dau`,`embed`,`emendation`,`critical`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        RecentActionInsertIgnoreAdapter.bindColumns(statement, (RecentAction) obj);
    }
}
