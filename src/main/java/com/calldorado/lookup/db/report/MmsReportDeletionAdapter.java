/*
 * Deletes the mms_report row whose app_alarm_max matches a request's timestamp, for Room's
 * deletion adapter. bind fills only that single key placeholder, so all other fields are ignored.
 * A timestamp of 0 is bound as is, so it matches only a row keyed 0.
 */
package com.calldorado.lookup.db.report;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.request.LookupRequest;

public final class MmsReportDeletionAdapter
extends EntityDeletionOrUpdateAdapter<LookupRequest> {
    public MmsReportDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `mms_report` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, LookupRequest report) {
        long timestamp = report.timestamp;
        statement.bindLong(1, timestamp);
    }
}
