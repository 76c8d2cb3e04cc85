/*
 * Rewrites an existing types row from a ScoreResult, setting all thirteen columns and locating the
 * row by app_alarm_max. UPDATE OR ABORT makes a constraint violation fail the statement and undo
 * its changes, rather than skipping the row or replacing another one.
 */
package com.calldorado.lookup.db.typedao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calldorado.lookup.dispatch2.ScoreResult;

public final class TypeUpdateAdapter extends EntityDeletionOrUpdateAdapter<ScoreResult> {
    public TypeUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // There is no nullif here, unlike the insert adapters, so a startTime of 0 is written as 0
        // and also matched as 0 in the WHERE clause.
        return "UPDATE OR ABORT `types` SET `app_alarm_max` = ?,`app_enter` = ?,`abovementioned` = ?,`abridge` = ?,`acknowledgment` = ?,`acknowledgment_meta` = ?,`annotation` = ?,`announcement` = ?,`attached` = ?,`candidate` = ?,`candidate_meta` = ?,`embed` = ?,`app_session` = ? WHERE `app_alarm_max` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, ScoreResult scoreResult) {
        ScoreResult result = scoreResult;
        // Indexes 1 to 13 follow the SET list in order: startTime, endTime and duration go to
        // app_alarm_max, app_enter and abovementioned, then latitude and longitude to abridge and
        // acknowledgment.
        supportSQLiteStatement.bindLong(1, result.startTime);
        supportSQLiteStatement.bindLong(2, result.endTime);
        supportSQLiteStatement.bindLong(3, result.duration);
        supportSQLiteStatement.bindDouble(4, result.latitude);
        supportSQLiteStatement.bindDouble(5, result.longitude);
        String label = result.label;
        // Nullable fields bind SQL NULL when absent, so an update clears a column whose field is
        // null instead of keeping its old value.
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
            // Float fields are widened to double, so 0.1f is written as 0.10000000149011612.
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
        // valid is stored in embed as 1 for true and 0 for false.
        supportSQLiteStatement.bindLong(12, result.valid ? 1 : 0);
        String provider = result.provider;
        if (provider == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, provider);
        }
        // Index 14 is the WHERE placeholder and takes startTime again, so the row keyed by this
        // result's own startTime is overwritten; for startTime 7 the statement sets app_alarm_max
        // to 7 where app_alarm_max is 7, leaving the key unchanged.
        supportSQLiteStatement.bindLong(14, result.startTime);
    }
}
