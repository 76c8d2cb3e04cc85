/*
 * Writes InternalEntry rows to the internal table with INSERT OR REPLACE. Room prepares the
 * statement from createQuery and reuses it, with bind filling the nine placeholders for each
 * entity. When a row hits a key or unique constraint, SQLite deletes the existing row and inserts
 * the new one, so the newest values win.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.model.InternalEntry;

public final class InternalInsertReplaceAdapter extends EntityInsertionAdapter {
    public final InternalDao dao;

    public InternalInsertReplaceAdapter(InternalDao internalDao, RoomDatabase database) {
        super(database);
        this.dao = internalDao;
    }

    @Override
    public final String createQuery() {
        // The first placeholder goes through nullif. An appAlarmMax of 0 is written as NULL, and a
        // nonzero value such as 12 is written as 12.
        return "INSERT OR REPLACE INTO `internal` (`app_alarm_max`,`delivery_internal`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`,`internal_link`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        InternalEntry value = (InternalEntry) obj;
        statement.bindLong(1, value.appAlarmMax);
        String deliveryInternal = value.deliveryInternal;
        // A null string binds as SQL NULL. The bind methods take no null values, so each nullable
        // field is checked first.
        if (deliveryInternal == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, deliveryInternal);
        }
        String ellipsis = value.ellipsis;
        if (ellipsis == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, ellipsis);
        }
        statement.bindLong(4, value.email);
        statement.bindLong(5, value.appDau);
        String appSession = value.appSession;
        if (appSession == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, appSession);
        }
        // embed becomes 1 or 0. emendation.level and internalLink.value are read directly, so both
        // objects must be present.
        statement.bindLong(7, value.embed ? 1 : 0);
        statement.bindLong(8, value.emendation.level);
        statement.bindLong(9, value.internalLink.value);
    }
}
