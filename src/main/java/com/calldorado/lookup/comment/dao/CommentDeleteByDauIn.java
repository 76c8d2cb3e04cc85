/*
 * Reusable statement that deletes comment rows by app_dau; the IN list holds a single placeholder,
 * so one value is bound.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CommentDeleteByDauIn extends SharedSQLiteStatement {

	public CommentDeleteByDauIn(RoomDatabase paramAppDatabase) {
		super(paramAppDatabase);

	}

	@Override
	public final String createQuery() {
		return "DELETE FROM comment WHERE app_dau IN (?)";

	}

}
