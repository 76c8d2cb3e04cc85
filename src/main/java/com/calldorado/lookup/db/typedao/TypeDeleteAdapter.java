/*
 * Deletes a stored ScoreResult from types by matching app_alarm_max, the column that the insert
 * and update adapters fill from startTime.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calldorado.lookup.dispatch2.ScoreResult;

public final class TypeDeleteAdapter extends EntityDeletionOrUpdateAdapter<ScoreResult> {
    public TypeDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `types` WHERE `app_alarm_max` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, ScoreResult scoreResult) {
        // Index 1 is the query's only placeholder; a result with startTime 5 removes the rows
        // whose app_alarm_max is 5.
        supportSQLiteStatement.bindLong(1, scoreResult.startTime);
    }
}
