/*
 * Reusable Room statement that deletes every row of the comment table; it takes no parameters to
 * bind.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CommentDeleteAll extends SharedSQLiteStatement {

	public CommentDeleteAll(RoomDatabase paramAppDatabase) {
		super(paramAppDatabase);

	}

	@Override
	public final String createQuery() {
		return "DELETE FROM comment";

	}

}
