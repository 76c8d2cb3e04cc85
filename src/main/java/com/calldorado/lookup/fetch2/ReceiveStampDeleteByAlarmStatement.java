/*
 * Room calls bind for each entity handed to a delete and fills the one placeholder with its
 * alarmMax. Only that key picks the row, and the entity's other fields play no part.
 */
package com.calldorado.lookup.fetch2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.scan.bridge.ReceiveStamp;

// Deletes a receive stamp by its app_alarm_max key.
public final class ReceiveStampDeleteByAlarmStatement extends EntityDeletionOrUpdateAdapter<ReceiveStamp> {
	public ReceiveStampDeleteByAlarmStatement(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM `receive_stamp` WHERE `app_alarm_max` = ?";
	}

	@Override
	public final void bind(SupportSQLiteStatement stmt, ReceiveStamp value) {
		stmt.bindLong(1, value.alarmMax);
	}
}
