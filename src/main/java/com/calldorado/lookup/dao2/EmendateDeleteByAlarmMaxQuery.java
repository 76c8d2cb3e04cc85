/*
 * Runs the same DELETE by app_alarm_max as the entity adapter, but the caller binds the raw key
 * value itself instead of passing an entity.
 */
package com.calldorado.lookup.dao2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EmendateDeleteByAlarmMaxQuery extends SharedSQLiteStatement {
    public EmendateDeleteByAlarmMaxQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM emendate WHERE app_alarm_max = ?";
    }
}
