/*
 * Overwrites an existing settings row from a LookupRecord, finding the row by its value in
 * app_alarm_max. Room compiles createQuery and calls bind for each entity. Placeholders 1 to 13
 * set the columns in query order, and placeholder 14 feeds the WHERE clause. The adapter's handle
 * reports how many rows changed, so a record whose lookupTime matches no row updates nothing and
 * counts zero.
 */
package com.calldorado.lookup.settings;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calldorado.lookup.dao2.records.LookupRecord;

public final class UpdateByAlarmMaxAdapter extends EntityDeletionOrUpdateAdapter {
    public UpdateByAlarmMaxAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // This query has no nullif, unlike the insert adapters, so a lookupTime of 0 is written as
        // 0 and matched as 0. OR ABORT makes a constraint violation fail this statement and undo
        // its changes.
        return "UPDATE OR ABORT `settings` SET `app_alarm_max` = ?,`app_dau` = ?,`amendment` = ?,`authors` = ?,`authors_proof` = ?,`avatar` = ?,`inputfile` = ?,`items` = ?,`download` = ?,`enable` = ?,`local` = ?,`embed` = ?,`app_session` = ? WHERE `app_alarm_max` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        LookupRecord lookupRecord = (LookupRecord) obj;
        supportSQLiteStatement.bindLong(1, lookupRecord.lookupTime);
        supportSQLiteStatement.bindLong(2, lookupRecord.expiryTime);
        String phoneNumber = lookupRecord.phoneNumber;
        // Null fields are bound as SQL NULL, which clears the stored value instead of leaving it
        // unchanged.
        if (phoneNumber == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, phoneNumber);
        }
        String displayName = lookupRecord.displayName;
        if (displayName == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, displayName);
        }
        Integer score = lookupRecord.score;
        if (score == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            // The boxed score is unboxed and widened to long before binding.
            supportSQLiteStatement.bindLong(5, (long) score.intValue());
        }
        String source = lookupRecord.sourceName;
        if (source == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, source);
        }
        Long duration = lookupRecord.duration;
        if (duration == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, duration.longValue());
        }
        supportSQLiteStatement.bindLong(8, lookupRecord.sequence);
        supportSQLiteStatement.bindLong(9, lookupRecord.revision);
        // Booleans become integers, 1 for true and 0 for false, here and for spam at index 12.
        supportSQLiteStatement.bindLong(10, lookupRecord.verified ? 1 : 0);
        String category = lookupRecord.category;
        if (category == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, category);
        }
        supportSQLiteStatement.bindLong(12, lookupRecord.spam ? 1 : 0);
        String note = lookupRecord.note;
        if (note == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, note);
        }
        // The WHERE key is the same lookupTime bound at index 1, so the matched row keeps its key
        // while every other column is overwritten.
        supportSQLiteStatement.bindLong(14, lookupRecord.lookupTime);
    }
}
