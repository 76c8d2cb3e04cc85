/*
 * Provides a reusable Room statement that deletes multimedia rows whose app_session equals one
 * value bound by the caller.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMultimediaBySessionStatement extends SharedSQLiteStatement {
	public DeleteMultimediaBySessionStatement(RoomDatabase e0Var) {
		super(e0Var);
	}

	@Override
	public final String createQuery() {
		// The insert adapters fill app_session from the entity's codec, not from its session
		// field.
		return "DELETE FROM multimedia WHERE app_session = ?";
	}
}
