/*
 * Provides a reusable Room statement that deletes multimedia rows whose app_dau is in a list bound
 * by the caller.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMultimediaByDauInStatement extends SharedSQLiteStatement {
	public DeleteMultimediaByDauInStatement(RoomDatabase e0Var) {
		super(e0Var);
	}

	@Override
	public final String createQuery() {
		// With only one placeholder the IN list holds exactly one value, so this acts as app_dau =
		// ?.
		return "DELETE FROM multimedia WHERE app_dau IN (?)";
	}
}
