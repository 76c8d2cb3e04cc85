/*
 * Writes a changed Networking object back to the networking table. createQuery supplies an UPDATE
 * that sets all eight columns, and bind fills its nine placeholders from the object. The object's
 * own alarmMax fills both the first slot and the WHERE key, so the row's key is rewritten to
 * itself.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.state.base.Networking;

public final class NetworkingUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Holds the NetworkingDao, not a RoomDatabase; bind reaches its sourceConverter and
     * statusConverter through it.
     */
    public final NetworkingDao database;

    public NetworkingUpdateAdapter(final NetworkingDao networkingDao, final RoomDatabase database) {
        super(database);
        this.database = networkingDao;
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes SQLite abort this statement on a constraint violation, undoing its
        // changes and passing the error to the caller.
        return "UPDATE OR ABORT `networking` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`gms` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement supportSQLiteStatement, final Object o) {
        final Networking networking = (Networking)o;
        supportSQLiteStatement.bindLong(1, networking.alarmMax);
        if (networking.ellipsis == null) {
            supportSQLiteStatement.bindNull(2);
        }
        else {
            supportSQLiteStatement.bindString(2, networking.ellipsis);
        }
        supportSQLiteStatement.bindLong(3, networking.email);
        this.database.sourceConverter.getClass();
        supportSQLiteStatement.bindLong(4, networking.gms.value);
        supportSQLiteStatement.bindLong(5, networking.dau);
        if (networking.session == null) {
            supportSQLiteStatement.bindNull(6);
        }
        else {
            supportSQLiteStatement.bindString(6, networking.session);
        }
        // embed is stored as 1 or 0, and gms and emendation go in as their value and level
        // integers.
        supportSQLiteStatement.bindLong(7, networking.embed ? 1 : 0);
        this.database.statusConverter.getClass();
        supportSQLiteStatement.bindLong(8, networking.emendation.level);
        supportSQLiteStatement.bindLong(9, networking.alarmMax);
    }
}
