/*
 * Provides a reusable Room statement that deletes multimedia rows whose app_alarm_max equals one
 * value bound by the caller.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMultimediaByAlarmMaxStatement extends SharedSQLiteStatement {
	public DeleteMultimediaByAlarmMaxStatement(RoomDatabase e0Var) {
		super(e0Var);
	}

	@Override
	public final String createQuery() {
		// The caller binds the key here; a bound NULL matches nothing, since NULL never equals
		// anything in SQL.
		return "DELETE FROM multimedia WHERE app_alarm_max = ?";
	}
}
