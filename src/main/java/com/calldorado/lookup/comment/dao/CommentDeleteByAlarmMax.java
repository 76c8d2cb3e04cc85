/*
 * Room adapter that deletes one comment row for a CachedLookup entity, matching app_alarm_max
 * against the entity's timestamp.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.callbacks.entries.CachedLookup;

public final class CommentDeleteByAlarmMax extends EntityDeletionOrUpdateAdapter {

	public CommentDeleteByAlarmMax(RoomDatabase paramAppDatabase) {
		super(paramAppDatabase);

	}

	@Override
	public final String createQuery() {
		return "DELETE FROM `comment` WHERE `app_alarm_max` = ?";

	}

	@Override
	public final void bind(SupportSQLiteStatement sqliteStatement, Object obj) {

		// The cast accepts only CachedLookup, so any other entity type throws ClassCastException
		// before the key is bound.
		sqliteStatement.bindLong(1, ((CachedLookup) obj).timestamp);

	}

}
