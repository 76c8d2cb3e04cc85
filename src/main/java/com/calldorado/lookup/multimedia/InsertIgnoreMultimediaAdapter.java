/*
 * Maps a MultimediaEntity onto the thirteen placeholders of an INSERT OR IGNORE into the
 * multimedia table, so Room can insert entities and skip any row that would break a constraint.
 * bind fills the placeholders in the exact order of the column list in createQuery, so reordering
 * either side alone puts values into the wrong columns. Nullable object fields are bound as SQL
 * NULL, and primitives are bound directly.
 */
package com.calldorado.lookup.multimedia;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.events.MultimediaEntity;

public final class InsertIgnoreMultimediaAdapter extends EntityInsertionAdapter<MultimediaEntity> {
	/**
	 * This DAO's modeConverter field is read on every bind, so it must already be set when Room
	 * binds a row.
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
		// Placeholder 1 feeds nullif(?, 0): session 5 is stored as 5 in app_alarm_max, while
		// session 0 is stored as NULL.
		supportSQLiteStatement.bindLong(1, multimediaEntity.session);
		if (multimediaEntity.status == null) {
			supportSQLiteStatement.bindNull(2);
		} else {
			supportSQLiteStatement.bindString(2, multimediaEntity.status);
		}

		supportSQLiteStatement.bindLong(3, multimediaEntity.container);
		if (multimediaEntity.codec == null) {
			supportSQLiteStatement.bindNull(4);
		} else {
			supportSQLiteStatement.bindString(4, multimediaEntity.codec);
		}

		if (multimediaEntity.language == null) {
			supportSQLiteStatement.bindNull(5);
		} else {
			supportSQLiteStatement.bindString(5, multimediaEntity.language);
		}

		if (multimediaEntity.failover == null) {
			supportSQLiteStatement.bindNull(6);
		} else {
			supportSQLiteStatement.bindLong(6, multimediaEntity.failover);
		}

		if (multimediaEntity.extension == null) {
			supportSQLiteStatement.bindNull(7);
		} else {
			supportSQLiteStatement.bindLong(7, multimediaEntity.extension.intValue());
		}

		if (multimediaEntity.filter == null) {
			supportSQLiteStatement.bindNull(8);
		} else {
			supportSQLiteStatement.bindLong(8, multimediaEntity.filter.intValue());
		}

		String mode = multimediaEntity.mode;
		if (mode == null) {
			supportSQLiteStatement.bindNull(9);
		} else {
			supportSQLiteStatement.bindString(9, mode);
		}

		String type = multimediaEntity.type;
		if (type == null) {
			supportSQLiteStatement.bindNull(10);
		} else {
			supportSQLiteStatement.bindString(10, type);
		}

		// expiration goes into app_dau, the column the DAU-based delete statements compare
		// against.
		supportSQLiteStatement.bindLong(11, multimediaEntity.expiration);
		// enabled is stored in embed as 1 or 0, and that value is what the embed = 1 delete filter
		// matches.
		supportSQLiteStatement.bindLong(12, multimediaEntity.enabled ? 1L : 0L);

		OptionPicker optionPicker = database.modeConverter;
		Tier tier = multimediaEntity.availability;
		// Dereferencing the converter throws NullPointerException when modeConverter is null; the
		// result of the call is not used.
		optionPicker.getClass();

		// The tier's value goes into emendation, and a null availability throws
		// NullPointerException here.
		supportSQLiteStatement.bindLong(13, tier.value);
	}

	@Override
	public final String createQuery() {
		return "INSERT OR IGNORE INTO `multimedia` (`app_alarm_max`,`ellipsis`,`email`,`app_session`,`container`,`emoji_list`,`format`,`framework`,`greet`,`guess`,`app_dau`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
	}
}
