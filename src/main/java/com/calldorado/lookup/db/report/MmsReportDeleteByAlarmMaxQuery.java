/*
 * Supplies Room with a reusable DELETE that removes every mms_report row whose app_alarm_max
 * equals the one value bound at index 1.
 */
package com.calldorado.lookup.db.report;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MmsReportDeleteByAlarmMaxQuery
extends SharedSQLiteStatement {
    public MmsReportDeleteByAlarmMaxQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM mms_report WHERE app_alarm_max = ?";
    }
}
