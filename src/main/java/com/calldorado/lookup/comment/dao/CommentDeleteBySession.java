/*
 * Reusable statement that deletes every comment row whose app_session equals the one value the
 * caller binds before executing.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CommentDeleteBySession extends SharedSQLiteStatement {

	public CommentDeleteBySession(RoomDatabase paramAppDatabase) {
		super(paramAppDatabase);

	}

	@Override
	public final String createQuery() {
		return "DELETE FROM comment WHERE app_session = ?";

	}

}
