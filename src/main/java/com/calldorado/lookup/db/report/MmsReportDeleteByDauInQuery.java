/*
 * Supplies Room with a reusable DELETE on mms_report whose IN list holds one placeholder, so it
 * removes rows whose app_dau equals the bound value.
 */
package com.calldorado.lookup.db.report;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MmsReportDeleteByDauInQuery
extends SharedSQLiteStatement {
    public MmsReportDeleteByDauInQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM mms_report WHERE app_dau IN (?)";
    }
}
