/*
 * Room update adapter that rewrites all nine columns of the frame row whose app_alarm_max equals
 * the record's alarmMax. Room calls bind for each entity: parameters 1 to 9 fill the SET list and
 * parameter 10 fills the WHERE key.
 */
package com.calldorado.lookup.frame.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.ProfileRecord;

public final class FrameUpdate extends EntityDeletionOrUpdateAdapter {
    /**
     * Owning DAO, used here only to reach its type converter.
     */
    public final FrameDaoImpl database;

    public FrameUpdate(FrameDaoImpl frameDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = frameDao;
    }

    @Override
    public final String createQuery() {
        // OR ABORT stops this statement on a constraint conflict and undoes its changes; unlike
        // the inserts, alarmMax is bound as is, with no nullif.
        return "UPDATE OR ABORT `frame` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`code` = ?,`called` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        ProfileRecord entity = (ProfileRecord) o;
        statement.bindLong(1, entity.alarmMax);
        String ellipsis = entity.ellipsis;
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
        // embed is written as 1 for true and 0 for false, the value FrameDeleteEmbedQuery matches.
        statement.bindLong(8, entity.embed ? 1L : 0L);
        // null check on the type converter
        this.database.converter.getClass();
        // Stores the level number; a null emendation throws NullPointerException.
        statement.bindLong(9, entity.emendation.level);
        // alarmMax is bound twice: for a record with 7, the row keyed 7 is found and its key set
        // to 7 again, so the key never changes.
        statement.bindLong(10, entity.alarmMax);
    }
}
