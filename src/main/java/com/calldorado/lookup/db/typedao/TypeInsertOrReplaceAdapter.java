/*
 * Writes ScoreResult objects into the types table with INSERT OR REPLACE, so when a new row
 * conflicts with an existing one on a table constraint, the old row is deleted and the new one
 * takes its place. Room calls bind once per entity, filling the thirteen placeholders in the order
 * of the column list.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calldorado.lookup.dispatch2.ScoreResult;

public final class TypeInsertOrReplaceAdapter extends EntityInsertionAdapter<ScoreResult> {
    public TypeInsertOrReplaceAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // nullif stores NULL in app_alarm_max when startTime is 0 and the value itself otherwise;
        // startTime 0 gives NULL, startTime 42 gives 42.
        return "INSERT OR REPLACE INTO `types` (`app_alarm_max`,`app_enter`,`abovementioned`,`abridge`,`acknowledgment`,`acknowledgment_meta`,`annotation`,`announcement`,`attached`,`candidate`,`candidate_meta`,`embed`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, ScoreResult scoreResult) {
        ScoreResult result = scoreResult;
        // Indexes are 1-based and must match the column list: startTime, endTime and duration fill
        // app_alarm_max, app_enter and abovementioned, then latitude and longitude fill abridge
        // and acknowledgment.
        supportSQLiteStatement.bindLong(1, result.startTime);
        supportSQLiteStatement.bindLong(2, result.endTime);
        supportSQLiteStatement.bindLong(3, result.duration);
        supportSQLiteStatement.bindDouble(4, result.latitude);
        supportSQLiteStatement.bindDouble(5, result.longitude);
        String label = result.label;
        // Nullable fields bind SQL NULL when absent, so a missing label, score, accuracy,
        // distance, speed, bearing or provider leaves its column NULL.
        if (label == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, label);
        }
        Double score = result.score;
        if (score == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindDouble(7, score.doubleValue());
        }
        Float accuracy = result.accuracy;
        if (accuracy == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            // Float fields are widened to double, so 0.1f lands in the row as 0.10000000149011612,
            // not exactly 0.1.
            supportSQLiteStatement.bindDouble(8, (double) accuracy.floatValue());
        }
        Float distance = result.distance;
        if (distance == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindDouble(9, (double) distance.floatValue());
        }
        Float speed = result.speed;
        if (speed == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindDouble(10, (double) speed.floatValue());
        }
        Float bearing = result.bearing;
        if (bearing == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindDouble(11, (double) bearing.floatValue());
        }
        // valid becomes integer 1 or 0 in embed, since SQLite stores no boolean type.
        supportSQLiteStatement.bindLong(12, result.valid ? 1 : 0);
        String provider = result.provider;
        if (provider == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, provider);
        }
    }
}
