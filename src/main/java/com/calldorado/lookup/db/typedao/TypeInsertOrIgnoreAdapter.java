/*
 * Writes ScoreResult objects into the types table with INSERT OR IGNORE, so a row that would break
 * a table constraint is silently skipped instead of failing the call. Room calls bind once per
 * entity, and bind fills the thirteen placeholders in the order of the column list from the
 * entity's fields.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calldorado.lookup.dispatch2.ScoreResult;

public final class TypeInsertOrIgnoreAdapter extends EntityInsertionAdapter<ScoreResult> {
    public TypeInsertOrIgnoreAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // nullif turns a startTime of 0 into NULL for app_alarm_max and passes any other value
        // through; startTime 0 inserts NULL, startTime 42 inserts 42.
        return "INSERT OR IGNORE INTO `types` (`app_alarm_max`,`app_enter`,`abovementioned`,`abridge`,`acknowledgment`,`acknowledgment_meta`,`annotation`,`announcement`,`attached`,`candidate`,`candidate_meta`,`embed`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, ScoreResult scoreResult) {
        ScoreResult result = scoreResult;
        // Indexes are 1-based and must follow the column list above: startTime, endTime and
        // duration go to app_alarm_max, app_enter and abovementioned, then latitude and longitude
        // to abridge and acknowledgment.
        supportSQLiteStatement.bindLong(1, result.startTime);
        supportSQLiteStatement.bindLong(2, result.endTime);
        supportSQLiteStatement.bindLong(3, result.duration);
        supportSQLiteStatement.bindDouble(4, result.latitude);
        supportSQLiteStatement.bindDouble(5, result.longitude);
        String label = result.label;
        // Each nullable field is checked first and bound as SQL NULL when absent, so a missing
        // label, score, accuracy, distance, speed, bearing or provider is stored as NULL.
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
            // Float fields are widened to double for bindDouble, so 0.1f is stored as
            // 0.10000000149011612 rather than exactly 0.1.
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
        // SQLite has no boolean type, so valid is written to embed as 1 for true and 0 for false.
        supportSQLiteStatement.bindLong(12, result.valid ? 1 : 0);
        String provider = result.provider;
        if (provider == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, provider);
        }
    }
}
