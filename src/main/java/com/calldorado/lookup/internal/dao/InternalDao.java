/*
 * Reads and writes rows of the SQLite table "internal" through Room, turning each row into an
 * InternalEntry and back. Every query method acquires a pooled RoomSQLiteQuery, runs it through
 * DBUtil.query, resolves the nine column indexes once and maps rows with the two converter fields,
 * then closes the cursor and releases the query in a finally block. Write methods open a
 * transaction on the shared RoomDatabase, hand the work to an adapter or a prepared statement,
 * mark the transaction successful and end it, returning a row count or row ids. All adapters and
 * statement holders are built once in the constructor and reused by every call.
 */
package com.calldorado.lookup.internal.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.ItemPicker;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.events.model.InternalEntry;

import java.util.ArrayList;
import java.util.List;

public final class InternalDao extends AbstractCommand {
    /**
     * Prepared-statement holder used only by getPickCount; each call acquires a statement from it
     * and releases it back in a finally block.
     */
    public final DeleteEmbeddedBeforeDauStatement deleteAlarmStatement;
    /**
     * Prepared-statement holder used only by deleteByAlarmMax, with the same acquire and release
     * pairing as deleteAlarmStatement.
     */
    public final DeleteBeforeDauStatement deleteStatement;

    /**
     * Turns the stored emendation integer into the value InternalEntry's constructor takes, via
     * pickOption, once for each row read.
     */
    public final OptionPicker levelConverter = new OptionPicker();

    /**
     * Turns the stored internal_link integer into the value InternalEntry's constructor takes, via
     * pickItem, once for each row read.
     */
    public final ItemPicker typeConverter = new ItemPicker();
    /**
     * Shared by every query, statement and transaction here, and passed to each adapter and
     * statement holder so they all work on the same connection.
     */
    public final RoomDatabase database;
    /**
     * insertAdapter serves insertStamp and insertStamps, upsertAdapter serves upsertStamp and
     * upsertStamps, and updateAdapter serves updateStamp.
     */
    public final InternalInsertIgnoreAdapter insertAdapter;
    public final InternalInsertReplaceAdapter upsertAdapter;
    public final InternalDeleteAdapter deleteAdapter;
    public final InternalUpdateAdapter updateAdapter;
    public final DeleteByDauInStatement clearAdapter;
    public final DeleteByAlarmMaxStatement countAdapter;
    public final DeleteBySessionStatement queryAdapter;

    /**
     * The insert, replace and update adapters receive this DAO as well as the database; the other
     * holders receive only the database.
     */
    public InternalDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InternalInsertIgnoreAdapter(this, database);
        this.upsertAdapter = new InternalInsertReplaceAdapter(this, database);
        this.deleteAdapter = new InternalDeleteAdapter(database);
        this.updateAdapter = new InternalUpdateAdapter(this, database);
        this.clearAdapter = new DeleteByDauInStatement(database);
        this.deleteStatement = new DeleteBeforeDauStatement(database);
        this.countAdapter = new DeleteByAlarmMaxStatement(database);
        this.queryAdapter = new DeleteBySessionStatement(database);
        // instance is not kept
        new DeleteAllInternalStatement(database);
        this.deleteAlarmStatement = new DeleteEmbeddedBeforeDauStatement(database);
    }

    @Override
    public final List listFirstStamps(int limit) {
        // Binds embed to 0, so only rows whose embed flag reads back as false are returned, newest
        // app_dau first; with limit 3 and five matching rows, the three rows with the highest
        // app_dau come back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM internal WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        query.bindLong(1, 0);
        query.bindLong(2, limit);
        // Room's check that this blocking query is not being run inside a suspending transaction
        // on the wrong thread.
        this.database.assertNotSuspendingTransaction();
        // The false argument tells Room not to copy the cursor into memory first, and no
        // cancellation signal is passed, so rows are read straight from the live cursor.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indexes are resolved once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the table lacks any of these columns.
            int alarmMaxColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int deliveryInternalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_internal");
            int ellipsisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int internalLinkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "internal_link");
            // Sized from the row count; an empty result yields an empty list rather than null.
            ArrayList entries = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxColumn);
                String deliveryInternal = cursor.isNull(deliveryInternalColumn) ? null : cursor.getString(deliveryInternalColumn);
                String ellipsis = cursor.isNull(ellipsisColumn) ? null : cursor.getString(ellipsisColumn);
                long email = cursor.getLong(emailColumn);
                long appDau = cursor.getLong(appDauColumn);
                String appSession = cursor.isNull(appSessionColumn) ? null : cursor.getString(appSessionColumn);
                // embed is stored as an integer and any nonzero value maps to true, so 1 and 2
                // both read as true.
                boolean embed = true;
                if (cursor.getInt(embedColumn) == 0) {
                    embed = false;
                }
                entries.add(new InternalEntry(alarmMax, deliveryInternal, ellipsis, email, appDau, appSession, embed, this.levelConverter.pickOption(cursor.getInt(emendationColumn)), this.typeConverter.pickItem(cursor.getInt(internalLinkColumn))));
            }
            return entries;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final Object findPick(long target, String ellipsisKey) {
        // Picks the one row with the given ellipsis whose email value is nearest the target; with
        // emails 100 and 140 and target 130 the distances are 30 and 10, so the 140 row wins.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM internal WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1", 2);
        query.bindString(1, ellipsisKey);
        query.bindLong(2, target);
        this.database.assertNotSuspendingTransaction();
        // Stays null when no row has this ellipsis, so the caller receives null for an unknown key
        // or an empty table.
        InternalEntry entry = null;
        String appSession = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int deliveryInternalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_internal");
            int ellipsisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int internalLinkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "internal_link");
            // Only the first row is read; LIMIT 1 already keeps the result to at most one row.
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxColumn);
                String deliveryInternal = cursor.isNull(deliveryInternalColumn) ? null : cursor.getString(deliveryInternalColumn);
                String ellipsis = cursor.isNull(ellipsisColumn) ? null : cursor.getString(ellipsisColumn);
                long email = cursor.getLong(emailColumn);
                long appDau = cursor.getLong(appDauColumn);
                if (!cursor.isNull(appSessionColumn)) {
                    appSession = cursor.getString(appSessionColumn);
                }
                entry = new InternalEntry(alarmMax, deliveryInternal, ellipsis, email, appDau, appSession, cursor.getInt(embedColumn) != 0, this.levelConverter.pickOption(cursor.getInt(emendationColumn)), this.typeConverter.pickItem(cursor.getInt(internalLinkColumn)));
            }
            return entry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List findPicksForSession(String ellipsisKey, int emendation) {
        // The limit is fixed at 1 below, so the returned list holds at most one entry: the newest
        // app_dau row matching both ellipsis and emendation.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM internal WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?", 3);
        // A null key is bound as SQL NULL; the comparison ellipsis = NULL is never true, so a null
        // key returns an empty list.
        if (ellipsisKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, ellipsisKey);
        }
        query.bindLong(2, emendation);
        query.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int deliveryInternalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_internal");
            int ellipsisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int internalLinkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "internal_link");
            ArrayList entries = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxColumn);
                String deliveryInternal = cursor.isNull(deliveryInternalColumn) ? null : cursor.getString(deliveryInternalColumn);
                String ellipsis = cursor.isNull(ellipsisColumn) ? null : cursor.getString(ellipsisColumn);
                long email = cursor.getLong(emailColumn);
                long appDau = cursor.getLong(appDauColumn);
                String appSession = cursor.isNull(appSessionColumn) ? null : cursor.getString(appSessionColumn);
                boolean embed = true;
                if (cursor.getInt(embedColumn) == 0) {
                    embed = false;
                }
                entries.add(new InternalEntry(alarmMax, deliveryInternal, ellipsis, email, appDau, appSession, embed, this.levelConverter.pickOption(cursor.getInt(emendationColumn)), this.typeConverter.pickItem(cursor.getInt(internalLinkColumn))));
            }
            return entries;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int getPickCount(long value) {
        this.database.assertNotSuspendingTransaction();
        // The statement's single parameter takes the value; the statement is handed back to the
        // holder in the finally block so it can be reused.
        SupportSQLiteStatement statement = this.deleteAlarmStatement.acquire();
        statement.bindLong(1, value);
        // If executeUpdateDelete throws, endTransaction runs without setTransactionSuccessful and
        // the change is rolled back; otherwise the number of affected rows is returned.
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteAlarmStatement.release(statement);
        }
    }

    @Override
    public final BaseRequest findByAlarmMax(long id) {
        // An IN list with one placeholder matches exactly like equality; the first matching row is
        // mapped, and null is returned when no row has this app_alarm_max.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM internal WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        String appSession = null;
        InternalEntry entry = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int deliveryInternalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_internal");
            int ellipsisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int internalLinkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "internal_link");
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxColumn);
                String deliveryInternal = cursor.isNull(deliveryInternalColumn) ? null : cursor.getString(deliveryInternalColumn);
                String ellipsis = cursor.isNull(ellipsisColumn) ? null : cursor.getString(ellipsisColumn);
                long email = cursor.getLong(emailColumn);
                long appDau = cursor.getLong(appDauColumn);
                if (!cursor.isNull(appSessionColumn)) {
                    appSession = cursor.getString(appSessionColumn);
                }
                entry = new InternalEntry(alarmMax, deliveryInternal, ellipsis, email, appDau, appSession, cursor.getInt(embedColumn) != 0, this.levelConverter.pickOption(cursor.getInt(emendationColumn)), this.typeConverter.pickItem(cursor.getInt(internalLinkColumn)));
            }
            return entry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int deleteByAlarmMax(long value) {
        this.database.assertNotSuspendingTransaction();
        // Same acquire, bind, transaction and release sequence as getPickCount, but with the
        // deleteStatement holder.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        statement.bindLong(1, value);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public final int deleteByAlarmMaxIn(List list) {
        this.database.assertNotSuspendingTransaction();
        // The placeholder count follows the list size; for ids [4, 9, 12] the SQL becomes DELETE
        // FROM internal WHERE app_alarm_max IN (?,?,?) with those values bound to parameters 1 to
        // 3.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM internal WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(builder.toString());
        int index = 1;
        for (Long id : (List<Long>) list) {
            // A null element is bound as NULL; in SQL, app_alarm_max IN (NULL) never matches, so
            // null elements delete nothing.
            if (id == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, id.longValue());
            }
            index++;
        }
        // The statement is compiled and bound outside the transaction; only its execution is
        // inside, and the returned count is the number of rows deleted.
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
    public final int updateStamp(BaseRequest baseRequest) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns whatever handle reports as an int, committed only if handle returns without
            // throwing.
            int updated = this.updateAdapter.handle((InternalEntry) baseRequest) + 0;
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertStamp(BaseRequest baseRequest) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id comes from insertAndReturnId on the insert adapter and is returned only after
            // the transaction is marked successful.
            long id = this.insertAdapter.insertAndReturnId((InternalEntry) baseRequest);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List upsertStamps(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is written in one transaction, so an exception on any element rolls
            // back every element written before it.
            List<Long> ids = this.upsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long upsertStamp(BaseRequest baseRequest) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Single-entry form of upsertStamps, using the same replace adapter inside its own
            // transaction.
            long id = this.upsertAdapter.insertAndReturnId((InternalEntry) baseRequest);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseRequest findClosestByDau(long target) {
        // No filter is applied and the ordering is by distance from the email column, not app_dau;
        // with emails 45 and 58 and target 50, the distances are 5 and 8, so the 45 row is
        // returned, or null if the table is empty.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM internal ORDER BY ABS(email - ?) ASC LIMIT 1", 1);
        query.bindLong(1, target);
        this.database.assertNotSuspendingTransaction();
        String appSession = null;
        InternalEntry entry = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int deliveryInternalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_internal");
            int ellipsisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int internalLinkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "internal_link");
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(alarmMaxColumn);
                String deliveryInternal = cursor.isNull(deliveryInternalColumn) ? null : cursor.getString(deliveryInternalColumn);
                String ellipsis = cursor.isNull(ellipsisColumn) ? null : cursor.getString(ellipsisColumn);
                long email = cursor.getLong(emailColumn);
                long appDau = cursor.getLong(appDauColumn);
                if (!cursor.isNull(appSessionColumn)) {
                    appSession = cursor.getString(appSessionColumn);
                }
                entry = new InternalEntry(alarmMax, deliveryInternal, ellipsis, email, appDau, appSession, cursor.getInt(embedColumn) != 0, this.levelConverter.pickOption(cursor.getInt(emendationColumn)), this.typeConverter.pickItem(cursor.getInt(internalLinkColumn)));
            }
            return entry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List listStamps(int limit) {
        // Returns up to limit rows across the whole table, newest app_dau first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM internal ORDER BY app_dau DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int deliveryInternalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_internal");
            int ellipsisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int internalLinkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "internal_link");
            ArrayList entries = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxColumn);
                String deliveryInternal = cursor.isNull(deliveryInternalColumn) ? null : cursor.getString(deliveryInternalColumn);
                String ellipsis = cursor.isNull(ellipsisColumn) ? null : cursor.getString(ellipsisColumn);
                long email = cursor.getLong(emailColumn);
                long appDau = cursor.getLong(appDauColumn);
                String appSession = cursor.isNull(appSessionColumn) ? null : cursor.getString(appSessionColumn);
                boolean embed = true;
                if (cursor.getInt(embedColumn) == 0) {
                    embed = false;
                }
                entries.add(new InternalEntry(alarmMax, deliveryInternal, ellipsis, email, appDau, appSession, embed, this.levelConverter.pickOption(cursor.getInt(emendationColumn)), this.typeConverter.pickItem(cursor.getInt(internalLinkColumn))));
            }
            return entries;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List listStampsBySession(String session, int limit) {
        // Like listStamps but restricted to one app_session; a null session binds NULL, which
        // matches no row, so the result is an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM internal WHERE app_session = ? ORDER BY app_dau DESC LIMIT ?", 2);
        if (session == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, session);
        }
        query.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMaxColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int deliveryInternalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_internal");
            int ellipsisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int internalLinkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "internal_link");
            ArrayList entries = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(alarmMaxColumn);
                String deliveryInternal = cursor.isNull(deliveryInternalColumn) ? null : cursor.getString(deliveryInternalColumn);
                String ellipsis = cursor.isNull(ellipsisColumn) ? null : cursor.getString(ellipsisColumn);
                long email = cursor.getLong(emailColumn);
                long appDau = cursor.getLong(appDauColumn);
                String appSession = cursor.isNull(appSessionColumn) ? null : cursor.getString(appSessionColumn);
                boolean embed = true;
                if (cursor.getInt(embedColumn) == 0) {
                    embed = false;
                }
                entries.add(new InternalEntry(alarmMax, deliveryInternal, ellipsis, email, appDau, appSession, embed, this.levelConverter.pickOption(cursor.getInt(emendationColumn)), this.typeConverter.pickItem(cursor.getInt(internalLinkColumn))));
            }
            return entries;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List insertStamps(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Inserts the list in one transaction through the insert adapter and returns the ids
            // it reports, in the order the adapter gives them.
            List<Long> ids = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countStampsIn(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        // Builds an UPDATE rather than a count; for ids [5, 7] the SQL is UPDATE internal SET
        // embed = ? WHERE app_alarm_max in (?,?).
        builder.append("UPDATE internal SET embed = ");
        builder.append("?");
        builder.append(" WHERE app_alarm_max in (");
        // The argument must actually be an ArrayList; any other List implementation throws
        // ClassCastException here.
        ArrayList<Long> ids = (ArrayList<Long>) list;
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(builder.toString());
        // embed is set to 1, which the row mappers above read back as true, so these rows drop out
        // of listFirstStamps, which selects embed = 0.
        compileStatement.bindLong(1, 1);
        // Numbering starts at 2 because parameter 1 already holds the embed value; ids [5, 7] are
        // bound to parameters 2 and 3.
        int index = 2;
        for (Long id : ids) {
            if (id == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows whose embed value was set, which is at most the number of
            // distinct non-null ids in the list.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }
}
