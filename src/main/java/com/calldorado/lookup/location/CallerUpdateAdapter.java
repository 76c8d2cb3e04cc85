/*
 * Room update adapter for caller rows. createQuery supplies a six-placeholder UPDATE statement,
 * and bind fills those placeholders from one CallerEntity, matching the row by its id.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.state.model.CallerEntity;

public final class CallerUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public CallerUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement and undo its changes.
        // Placeholders 1 to 5 carry the new column values and placeholder 6 is the match key.
        return "UPDATE OR ABORT `caller` SET `app_alarm_max` = ?,`caller_id` = ?,`app_dau` = ?,`caller_tel` = ?,`app_session` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        CallerEntity caller = (CallerEntity) entity;
        statement.bindLong(1, caller.id);
        statement.bindLong(2, caller.callerId);
        statement.bindLong(3, caller.appDau);
        // SQLite has no boolean type, so callerTel is stored as 1 for true and 0 for false.
        statement.bindLong(4, caller.callerTel ? 1 : 0);
        String appSession = caller.appSession;
        // A null appSession is bound as SQL NULL instead of being passed to bindString.
        if (appSession == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, appSession);
        }
        // The WHERE key reuses id, so this adapter can never change a row's app_alarm_max.
        statement.bindLong(6, caller.id);
    }
}
