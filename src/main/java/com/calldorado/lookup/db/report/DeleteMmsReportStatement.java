/*
 * Supplies Room with a reusable shared statement that deletes every row of mms_report, with
 * nothing to bind.
 */
package com.calldorado.lookup.db.report;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMmsReportStatement extends SharedSQLiteStatement {
    public DeleteMmsReportStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM mms_report";
    }
}
