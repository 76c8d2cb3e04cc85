/*
 * Supplies Room with a reusable DELETE that removes every mms_report row whose app_session equals
 * the one value bound at index 1.
 */
package com.calldorado.lookup.db.report;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MmsReportDeleteBySessionQuery
extends SharedSQLiteStatement {
    public MmsReportDeleteBySessionQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM mms_report WHERE app_session = ?";
    }
}
