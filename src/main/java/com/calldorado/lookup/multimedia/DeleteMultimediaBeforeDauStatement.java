/*
 * Provides a reusable Room statement that deletes multimedia rows whose app_dau is below one bound
 * value, whatever their embed flag.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMultimediaBeforeDauStatement extends SharedSQLiteStatement {
	public DeleteMultimediaBeforeDauStatement(RoomDatabase e0Var) {
		super(e0Var);
	}

	@Override
	public final String createQuery() {
		// Example: with 500 bound, rows at app_dau 499 and below go, and a row at 500 stays.
		return "DELETE FROM multimedia WHERE app_dau < ?";
	}
}
