/*
 * Room insertion adapter that writes a ProfileRecord into the frame table and leaves an existing
 * row untouched when the insert hits a constraint conflict. Room calls createQuery once and bind
 * for each entity, filling the nine placeholders in column order.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.ProfileRecord;

public final class FrameInsertIgnore extends EntityInsertionAdapter {
    /**
     * Owning DAO, kept here only to reach its type converter before emendation is bound.
     */
    public final FrameDaoImpl database;

    public FrameInsertIgnore(FrameDaoImpl frameDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = frameDao;
    }

    @Override
    public final String createQuery() {
        // nullif stores an alarmMax of 0 as NULL, and OR IGNORE makes a conflicting insert skip
        // silently instead of failing.
        return "INSERT OR IGNORE INTO `frame` (`app_alarm_max`,`ellipsis`,`email`,`code`,`called`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        ProfileRecord entity = (ProfileRecord) o;
        statement.bindLong(1, entity.alarmMax);
        String ellipsis = entity.ellipsis;
        // Nullable text fields bind SQL NULL rather than handing null to bindString.
        if (ellipsis == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, ellipsis);
        }
        statement.bindLong(3, entity.email);
        String code = entity.code;
        if (code == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, code);
        }
        String called = entity.called;
        if (called == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, called);
        }
        statement.bindLong(6, entity.dau);
        String session = entity.session;
        if (session == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, session);
        }
        statement.bindLong(8, entity.embed ? 1L : 0L);
        // null check on the type converter
        this.database.converter.getClass();
        // The level number of emendation is what gets stored; a null emendation throws
        // NullPointerException here.
        statement.bindLong(9, entity.emendation.level);
    }
}
