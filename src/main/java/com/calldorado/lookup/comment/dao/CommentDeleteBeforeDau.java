/*
 * Reusable Room statement that deletes every comment row whose app_dau is strictly less than the
 * one value the caller binds.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CommentDeleteBeforeDau extends SharedSQLiteStatement {

	public CommentDeleteBeforeDau(RoomDatabase paramAppDatabase) {
		super(paramAppDatabase);

	}

	@Override
	public final String createQuery() {
		return "DELETE FROM comment WHERE app_dau < ?";

	}

}
