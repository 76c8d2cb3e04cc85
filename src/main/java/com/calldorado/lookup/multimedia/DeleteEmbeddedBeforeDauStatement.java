/*
 * Provides a reusable Room statement that deletes multimedia rows whose embed flag is 1 and whose
 * app_dau is below one bound value.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEmbeddedBeforeDauStatement extends SharedSQLiteStatement {
	public DeleteEmbeddedBeforeDauStatement(RoomDatabase e0Var) {
		super(e0Var);
	}

	@Override
	public final String createQuery() {
		// Example: with 1000 bound, an embedded row at app_dau 999 is deleted, while one at 1000,
		// or one with embed 0, is kept.
		return "DELETE FROM multimedia WHERE embed = 1 AND app_dau < ?";
	}
}
