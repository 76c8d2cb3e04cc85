/*
 * Reads and writes the photo_meta table through Room. Each row becomes a DetailedCacheRecord built
 * from eight columns: optionPicker turns the emendation int into a Tier, and
 * candidateJsonConverter turns the announcer JSON into a CacheKey list. Every method first calls
 * Room's assertNotSuspendingTransaction guard. Every write then runs between beginTransaction and
 * endTransaction, so a thrown exception skips setTransactionSuccessful and the work is rolled
 * back. Reads acquire a pooled RoomSQLiteQuery, walk the cursor, then close the cursor and release
 * the query in a finally block. The embed column links two methods: countStampsIn sets it to 1,
 * and listFirstStamps returns only rows where it is 0.
 */
package com.calldorado.lookup.location;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.DetailedCacheRecord;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.conversation.request.key.CacheKey;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.storage.dao.PhotoMetaDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers hold this through PhotoMetaDao, so the declared return types are BaseRequest or Object,
 * while every record actually built here is a DetailedCacheRecord.
 */
public final class PhotoMetaDaoImpl extends PhotoMetaDao {
    /**
     * Unlike the delete adapter and the query objects, the insert, upsert and update adapters
     * receive this DAO as well as the database. insertStamp and insertStamps go through
     * insertIgnoreAdapter; upsertStamp and upsertStamps go through upsertAdapter.
     */
    public final PhotoMetaInsertIgnoreAdapter insertIgnoreAdapter;
    public final PhotoMetaUpsertAdapter upsertAdapter;
    public final PhotoMetaDeleteAdapter deleteAdapter;
    public final PhotoMetaUpdateAdapter updateAdapter;
    public final PhotoMetaDeleteByDauQuery deleteByDauQuery;
    public final PhotoMetaDeleteEmbeddedQuery deleteEmbeddedQuery;
    public final PhotoMetaDeleteByAlarmQuery deleteByAlarmQuery;
    public final PhotoMetaDeleteBySessionQuery deleteBySessionQuery;
    /**
     * A reusable statement with one long argument, used by deleteByAlarmMax; every acquire must be
     * paired with a release, which the finally block there guarantees.
     */
    public final DeleteOldPhotoMeta deleteOldQuery;
    public final RoomDatabase database;
    /**
     * Maps the stored emendation int to a Tier for every row read, in all five read paths alike.
     */
    public final OptionPicker optionPicker = new OptionPicker();
    /**
     * Turns the announcer column's JSON text into a list of CacheKeys when rows are read.
     */
    public final CandidateJsonConverter candidateJsonConverter = new CandidateJsonConverter();

    /**
     * Builds every adapter and reusable statement against the same database instance, so they all
     * share its connection and its transaction state.
     */
    public PhotoMetaDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new PhotoMetaInsertIgnoreAdapter(this, database);
        this.upsertAdapter = new PhotoMetaUpsertAdapter(this, database);
        this.deleteAdapter = new PhotoMetaDeleteAdapter(database);
        this.updateAdapter = new PhotoMetaUpdateAdapter(this, database);
        this.deleteByDauQuery = new PhotoMetaDeleteByDauQuery(database);
        this.deleteEmbeddedQuery = new PhotoMetaDeleteEmbeddedQuery(database);
        this.deleteByAlarmQuery = new PhotoMetaDeleteByAlarmQuery(database);
        this.deleteBySessionQuery = new PhotoMetaDeleteBySessionQuery(database);
        new PhotoMetaDeleteAllQuery(database);
        this.deleteOldQuery = new DeleteOldPhotoMeta(database);
    }

    @Override
    public final int deleteByAlarmMax(long alarmMax) {
        // Room's guard against running this blocking call inside a suspending transaction; it
        // throws in that case, before any statement is acquired.
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, so the bindLong below replaces whatever
        // value a previous call left in slot 1.
        SupportSQLiteStatement statement = this.deleteOldQuery.acquire();
        statement.bindLong(1, alarmMax);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. The release comes after
            // it, so the statement goes back to deleteOldQuery even when executeUpdateDelete
            // throws.
            this.database.endTransaction();
            this.deleteOldQuery.release(statement);
        }
    }

    @Override
    public final int getPickCount(long alarmMax) {
        this.database.assertNotSuspendingTransaction();
        // Runs the statement held by deleteEmbeddedQuery with alarmMax as its single argument, and
        // returns the number of rows executeUpdateDelete reports as changed.
        SupportSQLiteStatement statement = this.deleteEmbeddedQuery.acquire();
        statement.bindLong(1, alarmMax);
        this.database.beginTransaction();
        try {
            // The count is taken before the commit, so it is returned only if the transaction is
            // then marked successful without an exception.
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteEmbeddedQuery.release(statement);
        }
    }

    @Override
    public final int deleteByAlarmMaxIn(List list) {
        this.database.assertNotSuspendingTransaction();
        // The IN list is built at call time, with one placeholder per element. Example: the list
        // [5, null, 9] gives IN (?,?,?) bound to 5, NULL and 9. NULL equals nothing in SQL, so
        // only rows whose app_alarm_max is 5 or 9 are deleted.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM photo_meta WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        // Unlike the fixed statements, this one is compiled fresh on each call because its SQL
        // text depends on the size of the list.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(builder.toString());
        // SQLite placeholders are 1-based, so binding starts at index 1 and advances once per list
        // element, null or not.
        int index = 1;
        // The raw list is cast to List<Long>, so an element of any other type throws
        // ClassCastException here, before the transaction begins.
        for (Long l : (List<Long>) list) {
            if (l == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, l.longValue());
            }
            index++;
        }
        // All binding is done before beginTransaction; only the execution runs inside the
        // transaction.
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseRequest findByAlarmMax(long alarmMax) {
        // IN with a single placeholder matches like equality. The query comes from Room's pool and
        // is released in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, alarmMax);
        this.database.assertNotSuspendingTransaction();
        DetailedCacheRecord record = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result set lacks any of
            // the eight named columns, so a schema mismatch fails before any row is read.
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int announcerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            // Only the first row is read. With no match, record stays null, so callers of
            // findByAlarmMax must handle a null result.
            if (cursor.moveToFirst()) {
                long rowAlarmMax = cursor.getLong(alarmMaxIndex);
                // The text columns ellipsis, app_session and announcer get an explicit null check;
                // email and app_dau are read with getLong and get none.
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                // embed is stored as an integer, and any nonzero value reads as true.
                boolean embed = cursor.getInt(embedIndex) != 0;
                Tier tier = this.optionPicker.pickOption(cursor.getInt(emendationIndex));
                String announcerJson = cursor.isNull(announcerIndex) ? null : cursor.getString(announcerIndex);
                // The JSON text goes to the converter as it is, possibly null, so the converter
                // decides what a missing announcer becomes.
                List<CacheKey> announcer = this.candidateJsonConverter.fromJson(announcerJson);
                record = new DetailedCacheRecord(rowAlarmMax, ellipsis, email, dau, session, embed, tier, announcer);
            }
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int updateStamp(BaseRequest request) {
        // The cast means any BaseRequest that is not a DetailedCacheRecord throws
        // ClassCastException before the transaction starts.
        DetailedCacheRecord record = (DetailedCacheRecord) request;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns whatever count updateAdapter.handle reports for this single record.
            int updated = this.updateAdapter.handle(record);
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List<BaseRequest> findPicksForSession(String ellipsisFilter, int emendation) {
        // There are three placeholders, in order: ellipsis, emendation and the row limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?", 3);
        // A null filter is bound as NULL, and ellipsis = NULL is never true in SQL, so a null
        // ellipsisFilter always yields an empty list.
        if (ellipsisFilter == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, ellipsisFilter);
        }
        query.bindLong(2, (long) emendation);
        // The limit is fixed at 1, so the list holds at most one record: the matching row with the
        // largest app_dau. Example: matching rows with app_dau 10, 30 and 20 give a list holding
        // only the row with 30.
        query.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int announcerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            // getCount sizes the list up front, and an empty cursor gives an empty list, never
            // null.
            ArrayList<BaseRequest> result = new ArrayList<>(cursor.getCount());
            // moveToNext from the cursor's start position visits each row once, in ORDER BY order,
            // so the list keeps the newest-first order.
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                Tier tier = this.optionPicker.pickOption(cursor.getInt(emendationIndex));
                String announcerJson = cursor.isNull(announcerIndex) ? null : cursor.getString(announcerIndex);
                List<CacheKey> announcer = this.candidateJsonConverter.fromJson(announcerJson);
                result.add(new DetailedCacheRecord(alarmMax, ellipsis, email, dau, session, embed, tier, announcer));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final long insertStamp(BaseRequest request) {
        // The same cast rule as in updateStamp: a record of any other type throws before the
        // transaction begins.
        DetailedCacheRecord record = (DetailedCacheRecord) request;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The returned id comes from insertIgnoreAdapter, and the transaction commits only
            // after that call returns.
            long id = this.insertIgnoreAdapter.insertAndReturnId(record);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    // Returns the row with the given ellipsis whose email value is closest to the given one, or null.
    @Override
    public final Object findPick(long emailTarget, String ellipsisFilter) {
        // SQLite leaves ties in distance in no defined order. Example: with target 100 and rows
        // whose email is 90 and 115, the distances are 10 and 15, so the row with 90 is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1", 2);
        // Unlike findPicksForSession, there is no null branch here, so the filter is handed to
        // bindString exactly as given.
        query.bindString(1, ellipsisFilter);
        query.bindLong(2, emailTarget);
        this.database.assertNotSuspendingTransaction();
        // Declared as Object, but it ends up holding either null or a DetailedCacheRecord.
        Object record = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int announcerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                Tier tier = this.optionPicker.pickOption(cursor.getInt(emendationIndex));
                String announcerJson = cursor.isNull(announcerIndex) ? null : cursor.getString(announcerIndex);
                List<CacheKey> announcer = this.candidateJsonConverter.fromJson(announcerJson);
                record = new DetailedCacheRecord(alarmMax, ellipsis, email, dau, session, embed, tier, announcer);
            }
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List<Long> upsertStamps(List list) {
        // The whole list goes through upsertAdapter inside one transaction, so if any element
        // fails, the earlier writes from this call are rolled back as well. The ids returned come
        // from the adapter.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.upsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long upsertStamp(BaseRequest request) {
        // Casts to DetailedCacheRecord before the transaction, as insertStamp does, but writes
        // through upsertAdapter instead of insertIgnoreAdapter.
        DetailedCacheRecord record = (DetailedCacheRecord) request;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long id = this.upsertAdapter.insertAndReturnId(record);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List<Long> insertStamps(List list) {
        // Same all-or-nothing transaction as upsertStamps, but the list goes through
        // insertIgnoreAdapter.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertIgnoreAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    // Returns the row whose email value is closest to the given one, or null.
    @Override
    public final BaseRequest findClosestByDau(long emailTarget) {
        // No filter, so every row competes, and an empty table gives null. Example: target 50 with
        // emails 40 and 70 gives distances 10 and 20, so the row with 40 is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta ORDER BY ABS(email - ?) ASC LIMIT 1", 1);
        query.bindLong(1, emailTarget);
        this.database.assertNotSuspendingTransaction();
        DetailedCacheRecord record = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int announcerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                Tier tier = this.optionPicker.pickOption(cursor.getInt(emendationIndex));
                String announcerJson = cursor.isNull(announcerIndex) ? null : cursor.getString(announcerIndex);
                List<CacheKey> announcer = this.candidateJsonConverter.fromJson(announcerJson);
                record = new DetailedCacheRecord(alarmMax, ellipsis, email, dau, session, embed, tier, announcer);
            }
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List<BaseRequest> listFirstStamps(int limit) {
        // embed is bound to 0, so only rows not yet marked by countStampsIn are returned, highest
        // app_dau first, up to limit rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        query.bindLong(1, 0);
        // A limit of 0 returns an empty list, and SQLite treats a negative LIMIT as no limit at
        // all.
        query.bindLong(2, (long) limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int announcerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            ArrayList<BaseRequest> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                Tier tier = this.optionPicker.pickOption(cursor.getInt(emendationIndex));
                String announcerJson = cursor.isNull(announcerIndex) ? null : cursor.getString(announcerIndex);
                List<CacheKey> announcer = this.candidateJsonConverter.fromJson(announcerJson);
                result.add(new DetailedCacheRecord(alarmMax, ellipsis, email, dau, session, embed, tier, announcer));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List<BaseRequest> listStamps(int limit) {
        // Every row, highest app_dau first, capped at limit. Example: limit 2 over rows with
        // app_dau 5, 9 and 7 returns the rows with 9 and 7, in that order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta ORDER BY app_dau DESC LIMIT ?", 1);
        query.bindLong(1, (long) limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int announcerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            ArrayList<BaseRequest> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                Tier tier = this.optionPicker.pickOption(cursor.getInt(emendationIndex));
                String announcerJson = cursor.isNull(announcerIndex) ? null : cursor.getString(announcerIndex);
                List<CacheKey> announcer = this.candidateJsonConverter.fromJson(announcerJson);
                result.add(new DetailedCacheRecord(alarmMax, ellipsis, email, dau, session, embed, tier, announcer));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List<BaseRequest> listStampsBySession(String sessionFilter, int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE app_session = ? ORDER BY app_dau DESC LIMIT ?", 2);
        // A null sessionFilter is bound as NULL, and app_session = NULL never matches, so rows
        // with a null app_session cannot be fetched this way and the result is empty.
        if (sessionFilter == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionFilter);
        }
        query.bindLong(2, (long) limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int announcerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            // As in the other list reads, the result is sized from getCount and is empty rather
            // than null when no session matches.
            ArrayList<BaseRequest> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String ellipsis = cursor.isNull(ellipsisIndex) ? null : cursor.getString(ellipsisIndex);
                long email = cursor.getLong(emailIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                boolean embed = cursor.getInt(embedIndex) != 0;
                Tier tier = this.optionPicker.pickOption(cursor.getInt(emendationIndex));
                String announcerJson = cursor.isNull(announcerIndex) ? null : cursor.getString(announcerIndex);
                List<CacheKey> announcer = this.candidateJsonConverter.fromJson(announcerJson);
                result.add(new DetailedCacheRecord(alarmMax, ellipsis, email, dau, session, embed, tier, announcer));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // Sets embed = 1 on every row whose app_alarm_max is in the list.
    @Override
    public final int countStampsIn(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE photo_meta SET embed = ");
        builder.append("?");
        builder.append(" WHERE app_alarm_max in (");
        // The cast requires an ArrayList, so any other List implementation throws
        // ClassCastException before the statement is compiled.
        ArrayList<Long> ids = (ArrayList<Long>) list;
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(builder.toString());
        // The embed value takes placeholder 1, so the list ids are bound from index 2. Example:
        // [4, 7] gives UPDATE photo_meta SET embed = ? WHERE app_alarm_max in (?,?) bound to 1, 4
        // and 7.
        compileStatement.bindLong(1, 1);
        int index = 2;
        for (Long l : ids) {
            if (l == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, l.longValue());
            }
            index++;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows whose embed was set; null ids and ids with no matching
            // row add nothing to it.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }
}
