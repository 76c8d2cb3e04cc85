/*
 * Deletes receive_stamp rows whose app_dau is below the one bound value; rows equal to it are
 * kept.
 */
package com.calldorado.lookup.fetch2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReceiveStampDeleteBeforeDauStatement extends SharedSQLiteStatement {
	public ReceiveStampDeleteBeforeDauStatement(RoomDatabase database) {
		super(database);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM receive_stamp WHERE app_dau < ?";
	}
}
