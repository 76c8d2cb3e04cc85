/*
 * Binds a ConfigSnapshot into an INSERT OR IGNORE on the poster table, writing id, count, items as
 * JSON, from, until and label to the six columns in that order.
 */
package com.calldorado.lookup.poster;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.config.snapshot.ConfigSnapshot;

public final class PosterInsertAdapter extends EntityInsertionAdapter {
    public final PosterDao dao;

    public PosterInsertAdapter(PosterDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so id 0 binds NULL while id 7 binds 7; OR IGNORE
        // skips a row that breaks a constraint instead of throwing.
        return "INSERT OR IGNORE INTO `poster` (`app_alarm_max`,`coroutine`,`phone_in`,`collapsed`,`app_dau`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        ConfigSnapshot snapshot = (ConfigSnapshot) obj;
        statement.bindLong(1, snapshot.id);
        statement.bindLong(2, snapshot.count);
        String json = dao.listConverter.toJson(snapshot.items);
        // A null JSON result or a null label is stored as SQL NULL.
        if (json == null) statement.bindNull(3);
        else statement.bindString(3, json);
        statement.bindLong(4, snapshot.from);
        statement.bindLong(5, snapshot.until);
        String label = snapshot.label;
        if (label == null) statement.bindNull(6);
        else statement.bindString(6, label);
    }
}
