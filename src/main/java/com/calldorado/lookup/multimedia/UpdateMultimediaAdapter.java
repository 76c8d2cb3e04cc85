/*
 * Builds the statement Room runs to update a stored multimedia row from a MultimediaEntity.
 * createQuery gives thirteen SET placeholders and then one WHERE placeholder, and bind fills them
 * in that order. It uses the same null checks and type conversions as the two insert adapters.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.events.MultimediaEntity;

/**
 * Overwrites all thirteen columns of the row whose app_alarm_max equals the entity's timestampMillis; with
 * no such row nothing changes.
 */
public final class UpdateMultimediaAdapter extends EntityDeletionOrUpdateAdapter<MultimediaEntity> {
	/**
	 * Held only so bind can reach its modeConverter.
	 */
	public final MultimediaDao database;

	public UpdateMultimediaAdapter(MultimediaDao multimediaDao,
			RoomDatabase e0Var) {
		super(e0Var);
		database = multimediaDao;
	}

	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement,
			MultimediaEntity multimediaEntity) {
		// Unlike the inserts there is no nullif, so a timestampMillis of 0 is written as 0, and the WHERE
		// clause never matches a row stored with NULL.
		supportSQLiteStatement.bindLong(1, multimediaEntity.timestampMillis);
		// Nullable fields get bindNull, so a missing value clears the column instead of keeping
		// the old one.
		if (multimediaEntity.title == null) {
			supportSQLiteStatement.bindNull(2);
		} else {
			supportSQLiteStatement.bindString(2, multimediaEntity.title);
		}

		supportSQLiteStatement.bindLong(3, multimediaEntity.duration);
		if (multimediaEntity.url == null) {
			supportSQLiteStatement.bindNull(4);
		} else {
			supportSQLiteStatement.bindString(4, multimediaEntity.url);
		}

		if (multimediaEntity.host == null) {
			supportSQLiteStatement.bindNull(5);
		} else {
			supportSQLiteStatement.bindString(5, multimediaEntity.host);
		}

		// size is boxed, and unboxing a null for bindLong would throw NullPointerException.
		if (multimediaEntity.size == null) {
			supportSQLiteStatement.bindNull(6);
		} else {
			supportSQLiteStatement.bindLong(6, multimediaEntity.size);
		}

		if (multimediaEntity.width == null) {
			supportSQLiteStatement.bindNull(7);
		} else {
			supportSQLiteStatement.bindLong(7, multimediaEntity.width.intValue());
		}

		if (multimediaEntity.height == null) {
			supportSQLiteStatement.bindNull(8);
		} else {
			supportSQLiteStatement.bindLong(8, multimediaEntity.height.intValue());
		}

		String mode = multimediaEntity.type;
		if (mode == null) {
			supportSQLiteStatement.bindNull(9);
		} else {
			supportSQLiteStatement.bindString(9, mode);
		}

		String type = multimediaEntity.tag;
		if (type == null) {
			supportSQLiteStatement.bindNull(10);
		} else {
			supportSQLiteStatement.bindString(10, type);
		}

		supportSQLiteStatement.bindLong(11, multimediaEntity.expiresAt);
		// SQLite has no boolean type, so true is written as 1 and false as 0.
		supportSQLiteStatement.bindLong(12, multimediaEntity.enabled ? 1L : 0L);

		OptionPicker optionPicker = database.modeConverter;
		Tier tier = multimediaEntity.settings;
		// This throws if modeConverter is null; the tier is then bound without using the
		// converter.
		optionPicker.getClass();

		// settings must not be null, and its integer level is written.
		supportSQLiteStatement.bindLong(13, tier.level);
		// Key for the WHERE clause
		supportSQLiteStatement.bindLong(14, multimediaEntity.timestampMillis);
	}

	@Override
	public final String createQuery() {
		// Index 14 holds the same value as index 1, so the key column is rewritten with its own
		// value. On a constraint violation, OR ABORT stops the statement, undoes its changes and
		// raises an error.
		return "UPDATE OR ABORT `multimedia` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`app_session` = ?,`container` = ?,`emoji_list` = ?,`format` = ?,`framework` = ?,`greet` = ?,`guess` = ?,`app_dau` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
	}
}
