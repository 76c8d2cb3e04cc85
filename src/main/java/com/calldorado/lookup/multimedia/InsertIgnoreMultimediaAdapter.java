/*
 * Writes a MultimediaEntity as a new row of the multimedia table, or skips it when it would break
 * a constraint. Room builds the SQL from createQuery, then calls bind for each entity to fill the
 * thirteen placeholders in order before it runs the statement.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.events.MultimediaEntity;

/**
 * Binding is positional: index n fills the nth column in the query's list, so fields land in
 * differently named columns, e.g. url in app_session and expiresAt in app_dau.
 */
public final class InsertIgnoreMultimediaAdapter extends EntityInsertionAdapter<MultimediaEntity> {
	/**
	 * Held only so bind can reach its modeConverter.
	 */
	public final MultimediaDao database;

	public InsertIgnoreMultimediaAdapter(MultimediaDao multimediaDao,
			RoomDatabase e0Var) {
		super(e0Var);
		database = multimediaDao;
	}

	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement,
			MultimediaEntity multimediaEntity) {
		// Wrapped in nullif, so a timestampMillis of 0 is stored as NULL in app_alarm_max.
		supportSQLiteStatement.bindLong(1, multimediaEntity.timestampMillis);
		// Each nullable field is checked first, so a missing value is stored as NULL.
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
		// SQLite has no boolean type, so true is stored as 1 and false as 0.
		supportSQLiteStatement.bindLong(12, multimediaEntity.enabled ? 1L : 0L);

		OptionPicker optionPicker = database.modeConverter;
		Tier tier = multimediaEntity.settings;
		// This throws if modeConverter is null; the tier is then bound without using the
		// converter.
		optionPicker.getClass();

		// settings must not be null, and the tier is stored as its integer level.
		supportSQLiteStatement.bindLong(13, tier.level);
	}

	@Override
	public final String createQuery() {
		// On a unique or primary-key conflict, OR IGNORE drops the new row without an error, so
		// the stored row keeps its old values.
		return "INSERT OR IGNORE INTO `multimedia` (`app_alarm_max`,`ellipsis`,`email`,`app_session`,`container`,`emoji_list`,`format`,`framework`,`greet`,`guess`,`app_dau`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
	}
}
