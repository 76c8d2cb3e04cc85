/*
 * Room adapter that rewrites every column of one `comment` row from a CachedLookup, picking the
 * row by its `app_alarm_max` value. bind fills the fifteen SET placeholders in column order and
 * then binds the WHERE placeholder. With OR ABORT, a constraint conflict stops the statement and
 * rolls back its changes.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.callbacks.entries.CachedLookup;

public final class CommentUpdate extends EntityDeletionOrUpdateAdapter {

	public CommentUpdate(RoomDatabase paramAppDatabase) {
		super(paramAppDatabase);

	}

	@Override
	public final String createQuery() {
		// Unlike the insert adapters, there is no nullif here, so a timestamp of 0 is written and
		// matched as the number 0.
		return "UPDATE OR ABORT `comment` SET `app_alarm_max` = ?,`communication` = ?,`cipher` = ?,`concealment` = ?,`compositor` = ?,`carry` = ?,`chorus_actions` = ?,`copy` = ?,`codex` = ?,`commentary` = ?,`commentate` = ?,`commentator` = ?,`app_dau` = ?,`app_session` = ?,`convey` = ? WHERE `app_alarm_max` = ?";

	}

	@Override
	public final void bind(SupportSQLiteStatement sqliteStatement, Object obj) {

		// Passing an object that is not a CachedLookup throws a ClassCastException.
		CachedLookup cachedLookup = (CachedLookup) obj;

		// Indexes 1 to 15 follow the SET list; the column receives the same timestamp that the
		// WHERE clause matches.
		sqliteStatement.bindLong(1, cachedLookup.timestamp);

		if (cachedLookup.name == null) {
			sqliteStatement.bindNull(2);

		} else {
			sqliteStatement.bindString(2, cachedLookup.name);

		}

		if (cachedLookup.address == null) {
			sqliteStatement.bindNull(3);

		} else {
			sqliteStatement.bindString(3, cachedLookup.address);

		}

		if (cachedLookup.city == null) {
			sqliteStatement.bindNull(4);

		} else {
			sqliteStatement.bindString(4, cachedLookup.city);

		}

		if (cachedLookup.state == null) {
			sqliteStatement.bindNull(5);

		} else {
			sqliteStatement.bindString(5, cachedLookup.state);

		}

		if (cachedLookup.zip == null) {
			sqliteStatement.bindNull(6);

		} else {
			sqliteStatement.bindString(6, cachedLookup.zip);

		}

		if (cachedLookup.country == null) {
			sqliteStatement.bindNull(7);

		} else {
			sqliteStatement.bindString(7, cachedLookup.country);

		}

		if (cachedLookup.phone == null) {
			sqliteStatement.bindNull(8);

		} else {
			sqliteStatement.bindString(8, cachedLookup.phone);

		}

		sqliteStatement.bindLong(9, cachedLookup.type);

		if (cachedLookup.category == null) {
			sqliteStatement.bindNull(10);

		} else {
			sqliteStatement.bindString(10, cachedLookup.category);

		}

		// Stored as 1 for true and 0 for false.
		sqliteStatement.bindLong(11, cachedLookup.verified ? 1 : 0);

		sqliteStatement.bindLong(12, cachedLookup.hidden ? 1 : 0);

		sqliteStatement.bindLong(13, cachedLookup.updatedAt);

		if (cachedLookup.appSession == null) {
			sqliteStatement.bindNull(14);

		} else {
			sqliteStatement.bindString(14, cachedLookup.appSession);

		}

		if (cachedLookup.extra == null) {
			sqliteStatement.bindNull(15);

		} else {
			sqliteStatement.bindString(15, cachedLookup.extra);

		}

		// Index 16 is the WHERE placeholder and reuses the timestamp. Only a row whose key already
		// equals it is changed, so an object with a new timestamp updates nothing.
		sqliteStatement.bindLong(16, cachedLookup.timestamp);

	}

}
