/*
 * Reusable Room statement that deletes every types row whose app_alarm_max equals the one bound
 * value.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTypesByAlarmMax extends SharedSQLiteStatement {
    public DeleteTypesByAlarmMax(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM types WHERE app_alarm_max = ?";
    }
}
