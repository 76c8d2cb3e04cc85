/*
 * Updates an existing internal row from an InternalEntry. The row is found by its app_alarm_max
 * value, and all nine columns are then overwritten. Room compiles createQuery once and calls bind
 * for each entity. Under OR ABORT, a constraint violation stops the statement and undoes the
 * changes it had made, without affecting earlier statements in the transaction.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.model.InternalEntry;

public final class InternalUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final InternalDao dao;

    public InternalUpdateAdapter(InternalDao internalDao, RoomDatabase database) {
        super(database);
        this.dao = internalDao;
    }

    @Override
    public final String createQuery() {
        // Unlike the insert adapters, there is no nullif here. An appAlarmMax of 0 is written, and
        // matched, as a literal 0.
        return "UPDATE OR ABORT `internal` SET `app_alarm_max` = ?,`delivery_internal` = ?,`ellipsis` = ?,`email` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ?,`internal_link` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        InternalEntry value = (InternalEntry) obj;
        // Positions 1 to 9 set the new column values in createQuery order. Nullable strings bind
        // as NULL, and embed binds as 1 or 0.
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
        statement.bindLong(7, value.embed ? 1 : 0);
        statement.bindLong(8, value.emendation.level);
        statement.bindLong(9, value.internalLink.value);
        // The key is bound a second time for the WHERE clause. With appAlarmMax 5, column 1 is set
        // to 5 on the row where app_alarm_max = 5.
        statement.bindLong(10, value.appAlarmMax);
    }
}
