/*
 * Binds a ConfigSnapshot into an INSERT OR REPLACE on the poster table, using the same column
 * order and bindings as the insert-or-ignore adapter.
 */
package com.calldorado.lookup.poster;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.config.snapshot.ConfigSnapshot;

public final class PosterReplaceAdapter extends EntityInsertionAdapter {
    public final PosterDao dao;

    public PosterReplaceAdapter(PosterDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // On a constraint conflict, the existing row is deleted and this one is inserted; nullif
        // still maps an id of 0 to NULL.
        return "INSERT OR REPLACE INTO `poster` (`app_alarm_max`,`coroutine`,`phone_in`,`collapsed`,`app_dau`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        ConfigSnapshot snapshot = (ConfigSnapshot) obj;
        statement.bindLong(1, snapshot.id);
        statement.bindLong(2, snapshot.count);
        String json = dao.listConverter.toJson(snapshot.items);
        // A null JSON result or a null label becomes SQL NULL.
        if (json == null) statement.bindNull(3);
        else statement.bindString(3, json);
        statement.bindLong(4, snapshot.from);
        statement.bindLong(5, snapshot.until);
        String session = snapshot.label;
        if (session == null) statement.bindNull(6);
        else statement.bindString(6, session);
    }
}
