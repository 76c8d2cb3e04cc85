/*
 * Room adapter that deletes the settings row matching a LookupRecord. Room takes the SQL from
 * createQuery, calls bind with the record, then runs the statement and reports how many rows were
 * removed.
 */
package com.calldorado.lookup.settings;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calldorado.lookup.dao2.records.LookupRecord;

public final class DeleteByAlarmMaxAdapter extends EntityDeletionOrUpdateAdapter {
    public DeleteByAlarmMaxAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `settings` WHERE `app_alarm_max` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The record's lookupTime fills the single placeholder; the insert adapters write this
        // same field into app_alarm_max.
        supportSQLiteStatement.bindLong(1, ((LookupRecord) obj).lookupTime);
    }
}
