/*
 * Holds the SQL that deletes every row of receive_stamp, so Room can reuse the compiled statement
 * across calls.
 */
package com.calldorado.lookup.fetch2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/// Delete-all statement.
public final class ReceiveStampDeleteAllStatement extends SharedSQLiteStatement {
	public ReceiveStampDeleteAllStatement(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM receive_stamp";
	}
}
