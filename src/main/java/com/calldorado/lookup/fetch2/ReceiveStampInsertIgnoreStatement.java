/*
 * Binds one ReceiveStamp to an INSERT OR IGNORE into receive_stamp, so a row that breaks a unique
 * or other constraint is skipped with no error. Room's adapter supplies the query and calls bind
 * once per entity.
 */
package com.calldorado.lookup.fetch2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.provider.ProviderRegistry;
import com.calldorado.lookup.scan.bridge.ReceiveStamp;
import com.calldorado.lookup.settings2.BaseValueHolder;

import java.util.Objects;

// Insert-or-ignore statement for receive stamps.
public final class ReceiveStampInsertIgnoreStatement extends EntityInsertionAdapter<ReceiveStamp> {
	/**
	 * Owning DAO, read on each bind for its converter.
	 */
	public final ReceiveStampDaoImpl database;

	public ReceiveStampInsertIgnoreStatement(ReceiveStampDaoImpl database, RoomDatabase roomDatabase) {
		super(roomDatabase);
		this.database = database;
	}

	@Override
	public final String createQuery() {
		// nullif stores an alarmMax of 0 as NULL: alarmMax 0 goes in as NULL, and 7 goes in as 7.
		return "INSERT OR IGNORE INTO `receive_stamp` (`app_alarm_max`,`digression`,`app_dau`,`contacted`,`copy`,`direction`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
	}

	@Override
	public final void bind(SupportSQLiteStatement stmt, ReceiveStamp value) {
		ReceiveStamp receiveStamp = value;
		stmt.bindLong(1, receiveStamp.alarmMax);
		stmt.bindLong(2, receiveStamp.digression);
		stmt.bindLong(3, receiveStamp.dau);
		ProviderRegistry converter = database.__converter;
		BaseValueHolder valueHolder = receiveStamp.contacted;
		// Throws NullPointerException if the DAO's converter or the contacted holder is null;
		// contacted is bound straight from the holder's value.
		Objects.requireNonNull(converter);
		long contacted = valueHolder.value;
		stmt.bindLong(4, contacted);
		String copy = receiveStamp.copy;
		// Null strings are bound as SQL NULL. Placeholders 5 to 7 follow the column list.
		if (copy == null) {
			stmt.bindNull(5);
		} else {
			stmt.bindString(5, copy);
		}
		String direction = receiveStamp.direction;
		if (direction == null) {
			stmt.bindNull(6);
		} else {
			stmt.bindString(6, direction);
		}
		String session = receiveStamp.session;
		if (session == null) {
			stmt.bindNull(7);
		} else {
			stmt.bindString(7, session);
		}
	}
}
