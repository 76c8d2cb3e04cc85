/*
 * Maps an InternalEntry onto an INSERT OR IGNORE statement for the internal table. Room compiles
 * the text from createQuery, then calls bind once per entity to fill the nine placeholders in
 * column order. If a row breaks a key or unique constraint, SQLite skips it and keeps the existing
 * row.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.model.InternalEntry;

public final class InternalInsertIgnoreAdapter extends EntityInsertionAdapter {
    public final InternalDao dao;

    public InternalInsertIgnoreAdapter(InternalDao internalDao, RoomDatabase database) {
        super(database);
        this.dao = internalDao;
    }

    @Override
    public final String createQuery() {
        // nullif stores an appAlarmMax of 0 as NULL and leaves any other number unchanged, so 0
        // never reaches app_alarm_max, while 7 stays 7.
        return "INSERT OR IGNORE INTO `internal` (`app_alarm_max`,`delivery_internal`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`,`internal_link`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        InternalEntry value = (InternalEntry) obj;
        // Placeholder positions must follow the column list in createQuery, because SQLite matches
        // them by index and not by name.
        statement.bindLong(1, value.appAlarmMax);
        String deliveryInternal = value.deliveryInternal;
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
        // Booleans are stored as 1 or 0. emendation and internalLink must be non-null, since their
        // numeric fields are read without a check.
        statement.bindLong(7, value.embed ? 1 : 0);
        statement.bindLong(8, value.emendation.level);
        statement.bindLong(9, value.internalLink.value);
    }
}
