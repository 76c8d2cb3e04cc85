package com.calldorado.lookup.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.RecentAction;

/**
 * Inserts recent actions, skipping rows whose key is already stored.
 */
public final class RecentActionInsertIgnoreAdapter extends EntityInsertionAdapter {
    public final RecentActionDao dao;

    public RecentActionInsertIgnoreAdapter(RecentActionDao recentActionDao, RoomDatabase database) {
        super(database);
        this.dao = recentActionDao;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `recent_actions` (`app_alarm_max`,`ellipsis`,`email`,`app_session`,`deleted_action`,`loading`,`app_dau`,`embed`,`emendation`,`critical`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        bindColumns(statement, (RecentAction) obj);
    }

    static void bindColumns(SupportSQLiteStatement statement, RecentAction value) {
        statement.bindLong(1, value.getTimestampMillis());
        statement.bindString(2, value.getTitle());
        statement.bindLong(3, value.getDuration());
        statement.bindString(4, value.getUrl());
        statement.bindString(5, value.getHost());
        statement.bindString(6, value.getPath());
        statement.bindLong(7, value.getSize());
        statement.bindLong(8, value.getEnabled() ? 1 : 0);
        statement.bindLong(9, value.getSettings().level);
        String tag = value.getTag();
        if (tag == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, tag);
        }
    }
}
