/*
 * Room insertion adapter that writes a CachedLookup into the `comment` table; when the new row
 * collides with an existing one, SQLite deletes the old row and inserts the new one in its place.
 * bind maps the object's fields onto the fifteen placeholders in the same order as the column list
 * in createQuery.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.callbacks.entries.CachedLookup;

public final class CommentInsertOrReplace extends EntityInsertionAdapter {

	public CommentInsertOrReplace(RoomDatabase paramAppDatabase) {
		super(paramAppDatabase);

	}

	@Override
	public final String createQuery() {
		// nullif turns a bound timestamp of 0 into NULL for the first column, while any nonzero
		// timestamp is stored as is, so a colliding row is replaced rather than skipped.
		return "INSERT OR REPLACE INTO `comment` (`app_alarm_max`,`communication`,`cipher`,`concealment`,`compositor`,`carry`,`chorus_actions`,`copy`,`codex`,`commentary`,`commentate`,`commentator`,`app_dau`,`app_session`,`convey`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	}

	@Override
	public final void bind(SupportSQLiteStatement sqliteStatement, Object obj) {

		// A ClassCastException is thrown here if the adapter is given anything but a CachedLookup.
		CachedLookup cachedLookup = (CachedLookup) obj;

		// Each bind index must line up with its column's position in the query above.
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

		// The flags are written as 1 for true and 0 for false.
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

	}

}
