/*
 * Reads and writes rows of the poster table as ConfigSnapshot objects, with the phone_in column
 * held as JSON text through the shared listConverter. Writes go through the insert, replace and
 * update adapters, and each write runs in its own transaction, so a failure rolls the whole call
 * back. Reads bind a pooled RoomSQLiteQuery, look up column indexes by name, build one snapshot
 * per row, and then close the cursor and release the query in a finally block. Several interface
 * methods only wrap listStamps or findClosestByDau in a transaction.
 */
package com.calldorado.lookup.poster;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.config.snapshot.ConfigSnapshot;
import com.calldorado.lookup.crypto.converter.PosterConverters;
import com.calldorado.lookup.dispatch2.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public final class PosterDao extends AbstractCommand {

    /**
     * The write adapters call toJson on this same instance, so reads and writes of phone_in use
     * one JSON form.
     */
    public final PosterConverters listConverter = new PosterConverters();
    public final RoomDatabase database;
    public final PosterInsertAdapter insertAdapter;
    public final PosterReplaceAdapter replaceAdapter;
    public final PosterDeleteAdapter deleteAdapter;
    public final PosterUpdateAdapter updateAdapter;
    public final DeleteByDauQuery deleteDauQuery;
    public final DeleteOlderThanQuery deleteOlderQuery;
    public final DeleteByAlarmMaxQuery deleteAlarmQuery;
    public final DeleteBySessionQuery deleteSessionQuery;

    /**
     * Each adapter and query is built once against the same database; the three adapters that
     * write phone_in get this DAO so they can reach listConverter.
     */
    public PosterDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new PosterInsertAdapter(this, database);
        replaceAdapter = new PosterReplaceAdapter(this, database);
        deleteAdapter = new PosterDeleteAdapter(database);
        updateAdapter = new PosterUpdateAdapter(this, database);
        deleteDauQuery = new DeleteByDauQuery(database);
        deleteOlderQuery = new DeleteOlderThanQuery(database);
        deleteAlarmQuery = new DeleteByAlarmMaxQuery(database);
        deleteSessionQuery = new DeleteBySessionQuery(database);
        new DeleteAllQuery(database);
    }

    @Override
    public final List listFirstStamps(int limit) {
        // endTransaction in finally commits only if setTransactionSuccessful was reached; if the
        // read throws, the transaction rolls back instead.
        database.beginTransaction();
        List list;
        try {
            // Delegates to listStamps, so limit caps the row count; for example, 5 gives at most
            // five snapshots, in no defined order.
            list = listStamps(limit);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    @Override
    public final Object findPick(long appDau, String appSession) {
        database.beginTransaction();
        ConfigSnapshot snapshot;
        try {
            // appSession is not used; the result is the row whose app_dau is nearest appDau, or
            // null when the table is empty.
            snapshot = findClosestByDau(appDau);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return snapshot;
    }

    @Override
    public final List findPicksForSession(String key, int count) {
        database.beginTransaction();
        List list;
        try {
            // Both arguments are ignored; a single row is read.
            list = listStamps(1);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    @Override
    public final int getPickCount(long limit) {
        // Runs an empty transaction; nothing is deleted.
        database.beginTransaction();
        try {
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return 0;
    }

    @Override
    public final BaseRequest findByAlarmMax(long appAlarmMax) {
        // IN with a single placeholder matches only the bound value, so this reads a row whose
        // app_alarm_max equals appAlarmMax.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM poster WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, appAlarmMax);
        database.assertNotSuspendingTransaction();
        ConfigSnapshot snapshot = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Indexes are resolved by column name once, before any row is read, and each lookup
            // throws if the result lacks that column.
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int coroutineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coroutine");
            int phoneInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_in");
            int collapsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collapsed");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            // Only the first matching row is read; with no match the method returns null.
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                int coroutine = cursor.getInt(coroutineIndex);
                // A NULL phone_in reaches the converter as null rather than being skipped.
                String phoneIn = cursor.isNull(phoneInIndex) ? null : cursor.getString(phoneInIndex);
                List items = listConverter.fromJson(phoneIn);
                long collapsed = cursor.getLong(collapsedIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                snapshot = new ConfigSnapshot(alarmMax, coroutine, items, collapsed, dau, session);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return snapshot;
    }

    @Override
    public final int deleteByAlarmMax(long limit) {
        database.assertNotSuspendingTransaction();
        // deleteOlderQuery supplies the SQL, limit is its only bound argument, and the result is
        // the number of rows the statement changed.
        SupportSQLiteStatement statement = deleteOlderQuery.acquire();
        statement.bindLong(1, limit);
        database.beginTransaction();
        int deleted;
        try {
            deleted = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The pooled statement is handed back after the transaction ends, whether or not the
            // delete threw.
            deleteOlderQuery.release(statement);
        }
        return deleted;
    }

    @Override
    public final int deleteByAlarmMaxIn(List appAlarmMax) {
        database.assertNotSuspendingTransaction();
        // The SQL is built on each call with one placeholder per list element; for example, [3,
        // null, 9] gives IN (?,?,?).
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM poster WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(builder, appAlarmMax.size());
        String sql = builder.append(")").toString();
        // Compiled directly rather than taken from a pool, because the placeholder count changes
        // from call to call.
        SupportSQLiteStatement statement = database.compileStatement(sql);
        // Placeholders are numbered from 1, in list order.
        int index = 1;
        for (Long id : (List<Long>) appAlarmMax) {
            // A null element binds NULL, and NULL never matches under IN, so it deletes nothing by
            // itself.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }
            index++;
        }
        database.beginTransaction();
        int deleted;
        try {
            deleted = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return deleted;
    }

    /**
     * Finds the row by snapshot.id and returns the rows changed, 0 when no row has that key.
     */
    @Override
    public final int updateStamp(BaseRequest request) {
        ConfigSnapshot snapshot = (ConfigSnapshot) request;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int updated;
        try {
            updated = updateAdapter.handle(snapshot) + 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    @Override
    public final long insertStamp(BaseRequest request) {
        ConfigSnapshot snapshot = (ConfigSnapshot) request;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long rowId;
        try {
            // The adapter uses INSERT OR IGNORE, so a snapshot that conflicts with an existing row
            // leaves that row unchanged instead of throwing.
            rowId = insertAdapter.insertAndReturnId(snapshot);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowId;
    }

    @Override
    public final List upsertStamps(List snapshots) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List rowIds;
        try {
            // The adapter uses INSERT OR REPLACE, so each conflicting row is replaced; one row id
            // is returned per snapshot, in list order.
            rowIds = replaceAdapter.insertAndReturnIdsList(snapshots);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowIds;
    }

    @Override
    public final long upsertStamp(BaseRequest request) {
        ConfigSnapshot snapshot = (ConfigSnapshot) request;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long rowId;
        try {
            // Same REPLACE behaviour as upsertStamps, for a single snapshot.
            rowId = replaceAdapter.insertAndReturnId(snapshot);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowId;
    }

    @Override
    public final List listStamps(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM poster LIMIT ?", 1);
        // SQLite treats a negative LIMIT as no limit, so -1 returns every row, while 0 returns an
        // empty list.
        query.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList list;
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int coroutineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coroutine");
            int phoneInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_in");
            int collapsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collapsed");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            // The list is sized to the row count the cursor reports; rows arrive in no defined
            // order because the query has no ORDER BY.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                int coroutine = cursor.getInt(coroutineIndex);
                String phoneIn = cursor.isNull(phoneInIndex) ? null : cursor.getString(phoneInIndex);
                List items = listConverter.fromJson(phoneIn);
                long collapsed = cursor.getLong(collapsedIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                list.add(new ConfigSnapshot(alarmMax, coroutine, items, collapsed, dau, session));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public final List listStampsBySession(String appSession, int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM poster WHERE app_session = ? LIMIT ?", 2);
        // A null session binds NULL, and app_session = NULL is never true in SQL, so a null
        // appSession always yields an empty list.
        if (appSession == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, appSession);
        }
        query.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList list;
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int coroutineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coroutine");
            int phoneInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_in");
            int collapsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collapsed");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                int coroutine = cursor.getInt(coroutineIndex);
                String phoneIn = cursor.isNull(phoneInIndex) ? null : cursor.getString(phoneInIndex);
                List items = listConverter.fromJson(phoneIn);
                long collapsed = cursor.getLong(collapsedIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                list.add(new ConfigSnapshot(alarmMax, coroutine, items, collapsed, dau, session));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public final List insertStamps(List snapshots) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List rowIds;
        try {
            // INSERT OR IGNORE again; one id comes back per snapshot, in list order.
            rowIds = insertAdapter.insertAndReturnIdsList(snapshots);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowIds;
    }

    @Override
    public final int countStampsIn(List appDau) {
        return 0;
    }

    @Override
    public final ConfigSnapshot findClosestByDau(long appDau) {
        // Rows are ranked by distance from appDau; with rows at app_dau 100 and 140 and appDau
        // 130, the distances are 30 and 10, so the 140 row wins. Ties have no defined winner.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM poster ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
        query.bindLong(1, appDau);
        database.assertNotSuspendingTransaction();
        ConfigSnapshot snapshot = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int coroutineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coroutine");
            int phoneInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_in");
            int collapsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collapsed");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            // An empty table yields null.
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxIndex);
                int coroutine = cursor.getInt(coroutineIndex);
                String phoneIn = cursor.isNull(phoneInIndex) ? null : cursor.getString(phoneInIndex);
                List items = listConverter.fromJson(phoneIn);
                long collapsed = cursor.getLong(collapsedIndex);
                long dau = cursor.getLong(dauIndex);
                String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
                snapshot = new ConfigSnapshot(alarmMax, coroutine, items, collapsed, dau, session);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return snapshot;
    }
}
