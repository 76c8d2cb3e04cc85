/*
 * Reusable statement that deletes comment rows whose app_alarm_max equals one caller-bound value,
 * without needing a CachedLookup entity.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CommentDeleteByAlarmMaxQuery extends SharedSQLiteStatement {

	public CommentDeleteByAlarmMaxQuery(RoomDatabase paramAppDatabase) {
		super(paramAppDatabase);

	}

	@Override
	public final String createQuery() {
		return "DELETE FROM comment WHERE app_alarm_max = ?";

	}

}
