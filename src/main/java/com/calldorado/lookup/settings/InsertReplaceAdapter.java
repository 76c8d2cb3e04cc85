/*
 * Binds a LookupRecord into an INSERT OR REPLACE on the settings table through Room's insertion
 * adapter. Room compiles createQuery once and calls bind per entity, so the placeholder order in
 * the query and the bind indexes below must match exactly. When the new row clashes with a unique
 * or primary key constraint, SQLite deletes the clashing row and inserts this one instead of
 * failing.
 */
package com.calldorado.lookup.settings;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calldorado.lookup.dao2.records.LookupRecord;

public final class InsertReplaceAdapter extends EntityInsertionAdapter {
    public InsertReplaceAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // A lookupTime of 0 reaches app_alarm_max as NULL through nullif, while a nonzero value
        // like 42 is kept.
        return "INSERT OR REPLACE INTO `settings` (`app_alarm_max`,`app_dau`,`amendment`,`authors`,`authors_proof`,`avatar`,`inputfile`,`items`,`download`,`enable`,`local`,`embed`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        LookupRecord lookupRecord = (LookupRecord) obj;
        // Placeholder 1 is the nullif argument, and placeholders 2 to 13 follow the column list of
        // the query one for one.
        supportSQLiteStatement.bindLong(1, lookupRecord.lookupTime);
        supportSQLiteStatement.bindLong(2, lookupRecord.expiryTime);
        String phoneNumber = lookupRecord.phoneNumber;
        // Absent strings and boxed numbers are bound with bindNull, so the replaced row gets SQL
        // NULL in those columns.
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
            // The Integer score is unboxed and widened to long for binding.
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
        // verified and spam are written as 1 for true and 0 for false.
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
    }
}
