/*
 * Supplies Room with a reusable DELETE for mms_report rows whose app_dau is strictly below the
 * bound value, so binding 100 keeps a row holding 100.
 */
package com.calldorado.lookup.db.report;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MmsReportDeleteByDauBeforeQuery
extends SharedSQLiteStatement {
    public MmsReportDeleteByDauBeforeQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM mms_report WHERE app_dau < ?";
    }
}
