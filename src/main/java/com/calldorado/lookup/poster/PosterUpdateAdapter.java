/*
 * Binds a ConfigSnapshot into an UPDATE that rewrites all six poster columns of the row whose
 * app_alarm_max equals the snapshot's id.
 */
package com.calldorado.lookup.poster;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.config.snapshot.ConfigSnapshot;

public final class PosterUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final PosterDao dao;

    public PosterUpdateAdapter(PosterDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR ABORT undoes this statement's changes and throws on a constraint violation, so the
        // calling transaction is never marked successful.
        return "UPDATE OR ABORT `poster` SET `app_alarm_max` = ?,`coroutine` = ?,`phone_in` = ?,`collapsed` = ?,`app_dau` = ?,`app_session` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        ConfigSnapshot snapshot = (ConfigSnapshot) obj;
        // Unlike the insert adapters, id is bound as is, without nullif, so id 0 sets
        // app_alarm_max to 0.
        statement.bindLong(1, snapshot.id);
        statement.bindLong(2, snapshot.count);
        String json = dao.listConverter.toJson(snapshot.items);
        if (json == null) statement.bindNull(3);
        else statement.bindString(3, json);
        statement.bindLong(4, snapshot.from);
        statement.bindLong(5, snapshot.until);
        String session = snapshot.label;
        if (session == null) statement.bindNull(6);
        else statement.bindString(6, session);
        // Parameter 7 repeats id as the WHERE key, so the key column is written back with its own
        // value.
        statement.bindLong(7, snapshot.id);
    }
}
