/*
 * Provides a reusable Room statement that takes no arguments and deletes every row of the
 * multimedia table.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllMultimediaStatement extends SharedSQLiteStatement {
	public DeleteAllMultimediaStatement(RoomDatabase e0Var) {
		super(e0Var);
	}

	@Override
	public final String createQuery() {
		// An empty table is not an error; the statement simply affects zero rows.
		return "DELETE FROM multimedia";
	}
}
