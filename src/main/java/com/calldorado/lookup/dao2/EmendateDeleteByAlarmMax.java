/*
 * Deletes emendate rows by matching app_alarm_max. Room's deletion adapter runs this query once
 * for each entity it is handed, after bind fills the single parameter.
 */
package com.calldorado.lookup.dao2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.scan.bridge.EmendateEntity;

public final class EmendateDeleteByAlarmMax extends EntityDeletionOrUpdateAdapter {
    public EmendateDeleteByAlarmMax(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Only the key field is read, so the entity's other fields have no effect on which row
        // goes.
        supportSQLiteStatement.bindLong(1, ((EmendateEntity) obj).appAlarmMax);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `emendate` WHERE `app_alarm_max` = ?";
    }
}
