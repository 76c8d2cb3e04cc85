/*
 * Reusable Room statement deleting settings rows whose app_alarm_max equals the bound value; the
 * caller binds a raw value instead of a record.
 */
package com.calldorado.lookup.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByAlarmMaxQuery extends SharedSQLiteStatement {
    public DeleteByAlarmMaxQuery(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM settings WHERE app_alarm_max = ?";
    }
}
