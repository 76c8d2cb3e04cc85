/*
 * Stores and reads CachedLookup rows in the comment table through Room, behind the raw List,
 * Object and BaseRequest types of AbstractCommand. Each read acquires a pooled RoomSQLiteQuery,
 * binds its arguments, runs it with DBUtil.query, resolves the fifteen column indices by name and
 * copies each row into a new CachedLookup. Writes go either to adapter objects built once in the
 * constructor over the same RoomDatabase, or to a statement compiled on the spot. Every write
 * first calls assertNotSuspendingTransaction and then runs inside beginTransaction,
 * setTransactionSuccessful and endTransaction, so a throw before setTransactionSuccessful rolls
 * the change back. listFirstStamps, findPick and findPicksForSession open a transaction themselves
 * and call a read method inside it, so those reads share one transaction on the database.
 */
package com.calldorado.lookup.comment.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.callbacks.entries.CachedLookup;
import com.calldorado.lookup.crypto.IdListParser;
import com.calldorado.lookup.dispatch2.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the AbstractCommand members with Room-backed work; all fields are final and set only
 * in the constructor, so an instance stays bound to one database for its whole life.
 */
public final class CommentDaoImpl extends AbstractCommand {

    public final IdListParser idListParser;

    /**
     * Shared by every query, statement and transaction here; transactions begun on it nest, so a
     * read called from a wrapper runs inside the wrapper's transaction.
     */
    public final RoomDatabase database;

    /**
     * Used by insertStamp for a single row and by insertStamps for a batch; both return row ids.
     */
    public final CommentInsertOrIgnore insertionAdapter;

    /**
     * Used by upsertStamp and upsertStamps; its conflict handling lives in its own class, not
     * here.
     */
    public final CommentInsertOrReplace upsertionAdapter;

    public final CommentDeleteByAlarmMax deletionAdapter;

    /**
     * Used only by updateStamp, whose result is the int that handle returns.
     */
    public final CommentUpdate updateAdapter;

    public final CommentDeleteByDauIn replaceAdapter;

    /**
     * Used by deleteByAlarmMax through an acquire and release pair; each acquire must be matched
     * by a release in a finally block so the statement can be handed out again.
     */
    public final CommentDeleteBeforeDau deleteStatement;

    public final CommentDeleteByAlarmMaxQuery clearStatement;

    public final CommentDeleteBySession countStatement;

    /**
     * Builds each helper over the same database so that all of them work on the connection and
     * transactions of __db.
     */
    public CommentDaoImpl(RoomDatabase __db) {
        this.idListParser = new IdListParser();
        this.database = __db;
        this.insertionAdapter = new CommentInsertOrIgnore(__db);
        this.upsertionAdapter = new CommentInsertOrReplace(__db);
        this.deletionAdapter = new CommentDeleteByAlarmMax(__db);
        this.updateAdapter = new CommentUpdate(__db);
        this.replaceAdapter = new CommentDeleteByDauIn(__db);
        this.deleteStatement = new CommentDeleteBeforeDau(__db);
        this.clearStatement = new CommentDeleteByAlarmMaxQuery(__db);
        this.countStatement = new CommentDeleteBySession(__db);
        new CommentDeleteAll(__db);
    }

    /**
     * Returns what listStamps(limit) returns, read inside a transaction; if listStamps throws,
     * setTransactionSuccessful is skipped and endTransaction in the finally block ends the
     * transaction without committing.
     */
    @Override
    public List listFirstStamps(final int limit) {
        database.beginTransaction();
        try {
            final List stamps = listStamps(limit);
            database.setTransactionSuccessful();
            return stamps;
        } finally {
            database.endTransaction();
        }
    }

    // The key is not used; the row with the nearest dau is returned.
    @Override
    public Object findPick(final long dau, final String key) {
        // Delegates to findClosestByDau inside a transaction, so the result is null when the table
        // is empty and otherwise the single row that query ranks first.
        database.beginTransaction();
        try {
            final CachedLookup closestComment = findClosestByDau(dau);
            database.setTransactionSuccessful();
            return closestComment;
        } finally {
            database.endTransaction();
        }
    }

    // Both arguments are ignored; at most one row is returned.
    @Override
    public List findPicksForSession(final String key, final int limit) {
        // The list comes from listStamps(1), so it holds zero rows on an empty table and otherwise
        // one row in whatever order SQLite yields, since that query has no ORDER BY.
        database.beginTransaction();
        try {
            final List someComments = listStamps(1);
            database.setTransactionSuccessful();
            return someComments;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int getPickCount(long cutoff) {
        return 0;
    }

    /**
     * Returns the first row whose app_alarm_max equals targetAlarmMax, or null when none matches;
     * with a single placeholder, IN (?) acts as an equality test.
     */
    @Override
    public BaseRequest findByAlarmMax(long targetAlarmMax) {
        // The second argument declares one bind slot; the pooled query must be given back with
        // release, which the finally block does on every path.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM comment WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, targetAlarmMax);
        // Room check that throws when this thread is inside a suspending transaction, so the
        // blocking read fails early instead of running on the wrong connection.
        this.database.assertNotSuspendingTransaction();
        CachedLookup cachedLookup = null;
        // No copying of the cursor and no cancellation signal, so the loop below reads the live
        // cursor, which must be closed afterwards.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Resolving each index by name once, before reading any row, makes the mapping
            // independent of the table's column order; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing.
            int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int communicationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "communication");
            int cipherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cipher");
            int concealmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "concealment");
            int compositorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compositor");
            int carryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carry");
            int chorusActionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorus_actions");
            int copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
            int codexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "codex");
            int commentaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentary");
            int commentateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentate");
            int commentatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentator");
            int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int conveyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "convey");
            // An empty result makes moveToFirst return false, leaving cachedLookup null; if
            // several rows match, only the first is read.
            if (cursor.moveToFirst()) {
                // Only app_alarm_max, codex, commentate, commentator and app_dau are read as
                // numbers without an isNull check, since CachedLookup takes primitives for them.
                long alarmMax = cursor.getLong(alarmMaxIndex);
                String communication;
                // Each text column is checked with isNull first, so SQL NULL reaches CachedLookup
                // as Java null rather than depending on what getString returns for NULL.
                if (cursor.isNull(communicationIndex)) {
                    communication = null;
                } else {
                    communication = cursor.getString(communicationIndex);
                }
                String cipher;
                if (cursor.isNull(cipherIndex)) {
                    cipher = null;
                } else {
                    cipher = cursor.getString(cipherIndex);
                }
                String concealment;
                if (cursor.isNull(concealmentIndex)) {
                    concealment = null;
                } else {
                    concealment = cursor.getString(concealmentIndex);
                }
                String compositor;
                if (cursor.isNull(compositorIndex)) {
                    compositor = null;
                } else {
                    compositor = cursor.getString(compositorIndex);
                }
                String carry;
                if (cursor.isNull(carryIndex)) {
                    carry = null;
                } else {
                    carry = cursor.getString(carryIndex);
                }
                String chorusActions;
                if (cursor.isNull(chorusActionsIndex)) {
                    chorusActions = null;
                } else {
                    chorusActions = cursor.getString(chorusActionsIndex);
                }
                String copy;
                if (cursor.isNull(copyIndex)) {
                    copy = null;
                } else {
                    copy = cursor.getString(copyIndex);
                }
                int codex = cursor.getInt(codexIndex);
                String commentary;
                if (cursor.isNull(commentaryIndex)) {
                    commentary = null;
                } else {
                    commentary = cursor.getString(commentaryIndex);
                }
                // Boolean columns are stored as integers and any nonzero value counts as true: 0
                // gives false, while 1 or 2 both give true.
                boolean commentate = cursor.getInt(commentateIndex) != 0;
                boolean commentator = cursor.getInt(commentatorIndex) != 0;
                long dau = cursor.getLong(dauIndex);
                String session;
                if (cursor.isNull(sessionIndex)) {
                    session = null;
                } else {
                    session = cursor.getString(sessionIndex);
                }
                String convey;
                if (cursor.isNull(conveyIndex)) {
                    convey = null;
                } else {
                    convey = cursor.getString(conveyIndex);
                }
                // Argument order must match the column reads above; ten of the fifteen arguments
                // are Strings, so swapping two of them would still compile but put values in the
                // wrong fields.
                cachedLookup = new CachedLookup(alarmMax, communication, cipher, concealment, compositor, carry, chorusActions, copy, codex, commentary, commentate, commentator, dau, session, convey);
            }
            return cachedLookup;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both happen even
            // when reading a column throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the number of rows the shared statement changed; its SQL is defined in its own
     * class, and here it only receives alarmMax as bind slot 1.
     */
    @Override
    public int deleteByAlarmMax(long alarmMax) {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction opens; from here on, the finally block must release it
        // so the shared statement does not stay checked out.
        final SupportSQLiteStatement statement = this.deleteStatement.acquire();
        statement.bindLong(1, alarmMax);
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the count of rows the statement changed, which becomes
            // the method's result once the transaction is marked successful.
            final int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Runs after endTransaction and also when execution throws, so the statement is always
            // returned.
            this.deleteStatement.release(statement);
        }

    }

    /**
     * Builds one placeholder per element, so the SQL text depends on the list size: for [5, 7,
     * null] it becomes "DELETE FROM comment WHERE app_alarm_max IN (?,?,?)" with 5, 7 and NULL
     * bound; a NULL in an IN list never equals a row value, so that element matches nothing.
     */
    @Override
    public int deleteByAlarmMaxIn(List list) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM comment WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        // Compiled fresh on each call because the placeholder count varies, so it is not pooled
        // and there is nothing to release afterwards.
        final SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // SQLite bind indexes start at 1, so the counter starts at 1 and rises by one for each
        // element in the list's order.
        int i = 1;
        // Each element is cast to Long while iterating, so a list holding another type throws
        // ClassCastException before the transaction opens.
        for (final Long alarmMax : (Iterable<Long>) list) {
            if (alarmMax == null) {
                statement.bindNull(i);
            }
            else {
                statement.bindLong(i, alarmMax);
            }
            ++i;
        }
        this.database.beginTransaction();
        try {
            final int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Casts to CachedLookup before opening the transaction, so a BaseRequest of another type
     * throws ClassCastException without touching the database.
     */
    @Override
    public int updateStamp(BaseRequest baseRequest) {
        final CachedLookup cachedLookup = (CachedLookup) baseRequest;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final int count = this.updateAdapter.handle(cachedLookup) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the row id from insertAndReturnId for the one inserted row; the cast to CachedLookup
     * fails before any transaction if the request is another type.
     */
    @Override
    public long insertStamp(BaseRequest baseRequest) {
        final CachedLookup cachedLookup = (CachedLookup) baseRequest;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long id = this.insertionAdapter.insertAndReturnId(cachedLookup);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes the whole list in one transaction, so either every row is committed or, if one
     * throws, none are; the returned ids follow the input order.
     */
    @Override
    public List upsertStamps(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List ids = this.upsertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Single-row counterpart of upsertStamps; returns the row id reported by the adapter.
     */
    @Override
    public long upsertStamp(BaseRequest baseRequest) {
        final CachedLookup cachedLookup = (CachedLookup) baseRequest;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long id = this.upsertionAdapter.insertAndReturnId(cachedLookup);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows with no ORDER BY, so which rows come back is up to SQLite; a limit
     * of 0 gives an empty list, and a negative limit such as -1 means SQLite applies no upper
     * bound and returns every row.
     */
    @Override
    public List listStamps(int limit) {
        // The one bind slot is the LIMIT value, bound below as a long.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM comment LIMIT ?", 1);
        query.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            final int communicationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "communication");
            final int cipherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cipher");
            final int concealmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "concealment");
            final int compositorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compositor");
            final int carryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carry");
            final int chorusActionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorus_actions");
            final int copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
            final int codexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "codex");
            final int commentaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentary");
            final int commentateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentate");
            final int commentatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentator");
            final int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            final int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            final int conveyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "convey");
            // Presized to cursor.getCount(), which makes the cursor count its rows before the loop
            // starts.
            final ArrayList<CachedLookup> list = new ArrayList<CachedLookup>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and an empty result leaves the list empty.
            while (cursor.moveToNext()) {
                final long alarmMax = cursor.getLong(alarmMaxIndex);
                String communication;
                if (cursor.isNull(communicationIndex)) {
                    communication = null;
                }
                else {
                    communication = cursor.getString(communicationIndex);
                }
                String cipher;
                if (cursor.isNull(cipherIndex)) {
                    cipher = null;
                }
                else {
                    cipher = cursor.getString(cipherIndex);
                }
                String concealment;
                if (cursor.isNull(concealmentIndex)) {
                    concealment = null;
                }
                else {
                    concealment = cursor.getString(concealmentIndex);
                }
                String compositor;
                if (cursor.isNull(compositorIndex)) {
                    compositor = null;
                }
                else {
                    compositor = cursor.getString(compositorIndex);
                }
                String carry;
                if (cursor.isNull(carryIndex)) {
                    carry = null;
                }
                else {
                    carry = cursor.getString(carryIndex);
                }
                String chorusActions;
                if (cursor.isNull(chorusActionsIndex)) {
                    chorusActions = null;
                }
                else {
                    chorusActions = cursor.getString(chorusActionsIndex);
                }
                String copy;
                if (cursor.isNull(copyIndex)) {
                    copy = null;
                }
                else {
                    copy = cursor.getString(copyIndex);
                }
                final int codex = cursor.getInt(codexIndex);
                String commentary;
                if (cursor.isNull(commentaryIndex)) {
                    commentary = null;
                }
                else {
                    commentary = cursor.getString(commentaryIndex);
                }
                final boolean commentate = cursor.getInt(commentateIndex) != 0;
                final boolean commentator = cursor.getInt(commentatorIndex) != 0;
                final long dau = cursor.getLong(dauIndex);
                String session;
                if (cursor.isNull(sessionIndex)) {
                    session = null;
                }
                else {
                    session = cursor.getString(sessionIndex);
                }
                String convey;
                if (cursor.isNull(conveyIndex)) {
                    convey = null;
                }
                else {
                    convey = cursor.getString(conveyIndex);
                }
                // A new CachedLookup is added per row, in cursor order, with the same argument
                // order as the other readers.
                list.add(new CachedLookup(alarmMax, communication, cipher, concealment, compositor, carry, chorusActions, copy, codex, commentary, commentate, commentator, dau, session, convey));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns up to limit rows whose app_session equals appSession, with the same mapping as
     * listStamps.
     */
    @Override
    public List listStampsBySession(String appSession, int limit) {
        // Two bind slots: slot 1 is the session value and slot 2 the LIMIT.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM comment WHERE app_session = ? LIMIT ?", 2);
        // A null appSession binds SQL NULL, and "app_session = NULL" is never true in SQL, so a
        // null argument yields an empty list rather than the rows with NULL sessions.
        if (appSession == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, appSession);
        }
        // Bound as a long, so a negative limit again means no upper bound.
        query.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            final int communicationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "communication");
            final int cipherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cipher");
            final int concealmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "concealment");
            final int compositorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compositor");
            final int carryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carry");
            final int chorusActionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorus_actions");
            final int copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
            final int codexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "codex");
            final int commentaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentary");
            final int commentateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentate");
            final int commentatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentator");
            final int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            final int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            final int conveyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "convey");
            // Sized from the cursor's row count before iterating; the result is always a non-null
            // list, possibly empty.
            final ArrayList<CachedLookup> list = new ArrayList<CachedLookup>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long alarmMax = cursor.getLong(alarmMaxIndex);
                String communication;
                if (cursor.isNull(communicationIndex)) {
                    communication = null;
                }
                else {
                    communication = cursor.getString(communicationIndex);
                }
                String cipher;
                if (cursor.isNull(cipherIndex)) {
                    cipher = null;
                }
                else {
                    cipher = cursor.getString(cipherIndex);
                }
                String concealment;
                if (cursor.isNull(concealmentIndex)) {
                    concealment = null;
                }
                else {
                    concealment = cursor.getString(concealmentIndex);
                }
                String compositor;
                if (cursor.isNull(compositorIndex)) {
                    compositor = null;
                }
                else {
                    compositor = cursor.getString(compositorIndex);
                }
                String carry;
                if (cursor.isNull(carryIndex)) {
                    carry = null;
                }
                else {
                    carry = cursor.getString(carryIndex);
                }
                String chorusActions;
                if (cursor.isNull(chorusActionsIndex)) {
                    chorusActions = null;
                }
                else {
                    chorusActions = cursor.getString(chorusActionsIndex);
                }
                String copy;
                if (cursor.isNull(copyIndex)) {
                    copy = null;
                }
                else {
                    copy = cursor.getString(copyIndex);
                }
                final int codex = cursor.getInt(codexIndex);
                String commentary;
                if (cursor.isNull(commentaryIndex)) {
                    commentary = null;
                }
                else {
                    commentary = cursor.getString(commentaryIndex);
                }
                final boolean commentate = cursor.getInt(commentateIndex) != 0;
                final boolean commentator = cursor.getInt(commentatorIndex) != 0;
                final long dau = cursor.getLong(dauIndex);
                String session;
                if (cursor.isNull(sessionIndex)) {
                    session = null;
                }
                else {
                    session = cursor.getString(sessionIndex);
                }
                String convey;
                if (cursor.isNull(conveyIndex)) {
                    convey = null;
                }
                else {
                    convey = cursor.getString(conveyIndex);
                }
                list.add(new CachedLookup(alarmMax, communication, cipher, concealment, compositor, carry, chorusActions, copy, codex, commentary, commentate, commentator, dau, session, convey));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts the batch through the same adapter as insertStamp, all in one transaction, and
     * returns one id per input row in input order.
     */
    @Override
    public List insertStamps(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List ids = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int countStampsIn(List list) {
        return 0;
    }

    /**
     * Picks the row whose app_dau has the smallest absolute distance to targetDau: with rows at
     * 100, 140 and 200 and a target of 150, the distances are 50, 10 and 50, so the row at 140
     * comes back; when two rows are equally close, the query does not decide which one wins.
     */
    @Override
    public CachedLookup findClosestByDau(long targetDau) {
        // LIMIT 1 means at most one row is read, so only moveToFirst is needed below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM comment ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
        query.bindLong(1, targetDau);
        // Called with a transaction already open when reached through findPick; the check only
        // rejects a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        CachedLookup cachedLookup = null;
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            final int communicationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "communication");
            final int cipherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cipher");
            final int concealmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "concealment");
            final int compositorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compositor");
            final int carryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carry");
            final int chorusActionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorus_actions");
            final int copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
            final int codexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "codex");
            final int commentaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentary");
            final int commentateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentate");
            final int commentatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentator");
            final int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            final int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            final int conveyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "convey");
            // False on an empty table, so the method returns null instead of a CachedLookup.
            if (cursor.moveToFirst()) {
                final long alarmMax = cursor.getLong(alarmMaxIndex);
                String communication;
                if (cursor.isNull(communicationIndex)) {
                    communication = null;
                }
                else {
                    communication = cursor.getString(communicationIndex);
                }
                String cipher;
                if (cursor.isNull(cipherIndex)) {
                    cipher = null;
                }
                else {
                    cipher = cursor.getString(cipherIndex);
                }
                String concealment;
                if (cursor.isNull(concealmentIndex)) {
                    concealment = null;
                }
                else {
                    concealment = cursor.getString(concealmentIndex);
                }
                String compositor;
                if (cursor.isNull(compositorIndex)) {
                    compositor = null;
                }
                else {
                    compositor = cursor.getString(compositorIndex);
                }
                String carry;
                if (cursor.isNull(carryIndex)) {
                    carry = null;
                }
                else {
                    carry = cursor.getString(carryIndex);
                }
                String chorusActions;
                if (cursor.isNull(chorusActionsIndex)) {
                    chorusActions = null;
                }
                else {
                    chorusActions = cursor.getString(chorusActionsIndex);
                }
                String copy;
                if (cursor.isNull(copyIndex)) {
                    copy = null;
                }
                else {
                    copy = cursor.getString(copyIndex);
                }
                final int codex = cursor.getInt(codexIndex);
                String commentary;
                if (cursor.isNull(commentaryIndex)) {
                    commentary = null;
                }
                else {
                    commentary = cursor.getString(commentaryIndex);
                }
                final boolean commentate = cursor.getInt(commentateIndex) != 0;
                final boolean commentator = cursor.getInt(commentatorIndex) != 0;
                final long dau = cursor.getLong(dauIndex);
                String session;
                if (cursor.isNull(sessionIndex)) {
                    session = null;
                }
                else {
                    session = cursor.getString(sessionIndex);
                }
                String convey;
                if (cursor.isNull(conveyIndex)) {
                    convey = null;
                }
                else {
                    convey = cursor.getString(conveyIndex);
                }
                // Same field order as the other readers; the finally block below closes the cursor
                // and releases the query whether or not a row was found.
                cachedLookup = new CachedLookup(alarmMax, communication, cipher, concealment, compositor, carry, chorusActions, copy, codex, commentary, commentate, commentator, dau, session, convey);
            }
            return cachedLookup;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
