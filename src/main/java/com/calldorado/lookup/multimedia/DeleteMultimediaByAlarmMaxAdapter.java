package com.calldorado.lookup.multimedia;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.events.MultimediaEntity;

public final class DeleteMultimediaByAlarmMaxAdapter extends EntityDeletionOrUpdateAdapter<MultimediaEntity> {
	public DeleteMultimediaByAlarmMaxAdapter(RoomDatabase e0Var) {
		super(e0Var);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM `multimedia` WHERE `app_alarm_max` = ?";
	}

	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement,
			MultimediaEntity multimediaEntity) {
		// The entity's timestampMillis is the key, the same value the insert and update adapters write
		// into app_alarm_max.
		supportSQLiteStatement.bindLong(1, multimediaEntity.timestampMillis);
	}
}
