/*
 * Deletes every receive_stamp row whose app_session equals the bound string, so all rows of one
 * session go together.
 */
package com.calldorado.lookup.fetch2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReceiveStampDeleteBySessionStatement extends SharedSQLiteStatement {
	public ReceiveStampDeleteBySessionStatement(RoomDatabase roomDatabase) {
		super(roomDatabase);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM receive_stamp WHERE app_session = ?";
	}
}
