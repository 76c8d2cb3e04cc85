package com.calldorado.lookup.db.typedao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.ScoreResult;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Data access for the types table. abovementioned is its indexed time column, so it takes the
 * place app_dau has in the other tables. Every write runs in its own transaction.
 */
public final class TypeRoomDao extends AbstractCommand {
    public final RoomDatabase database;
    public final TypeInsertOrIgnoreAdapter insertAdapter;
    public final TypeInsertOrReplaceAdapter upsertAdapter;
    public final TypeUpdateAdapter updateAdapter;
    public final DeleteTypesByAbovementioned deleteBeforeStatement;

    public TypeRoomDao(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new TypeInsertOrIgnoreAdapter(__db);
        this.upsertAdapter = new TypeInsertOrReplaceAdapter(__db);
        this.updateAdapter = new TypeUpdateAdapter(__db);
        this.deleteBeforeStatement = new DeleteTypesByAbovementioned(__db);
    }

    /** Reads every row of the cursor, column by column, into ScoreResults. */
    private static List readRows(final Cursor cursor) {
        int appAlarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
        int appEnter = CursorUtil.getColumnIndexOrThrow(cursor, "app_enter");
        int abovementioned = CursorUtil.getColumnIndexOrThrow(cursor, "abovementioned");
        int abridge = CursorUtil.getColumnIndexOrThrow(cursor, "abridge");
        int acknowledgment = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgment");
        int acknowledgmentMeta = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgment_meta");
        int annotation = CursorUtil.getColumnIndexOrThrow(cursor, "annotation");
        int announcement = CursorUtil.getColumnIndexOrThrow(cursor, "announcement");
        int attached = CursorUtil.getColumnIndexOrThrow(cursor, "attached");
        int candidate = CursorUtil.getColumnIndexOrThrow(cursor, "candidate");
        int candidateMeta = CursorUtil.getColumnIndexOrThrow(cursor, "candidate_meta");
        int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
        int appSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
        final ArrayList arrayList = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            arrayList.add(new ScoreResult(cursor.getLong(appAlarmMax), cursor.getLong(appEnter), cursor.getLong(abovementioned),
                    cursor.getDouble(abridge), cursor.getDouble(acknowledgment), cursor.getString(acknowledgmentMeta),
                    cursor.isNull(annotation) ? null : cursor.getDouble(annotation),
                    cursor.isNull(announcement) ? null : cursor.getFloat(announcement),
                    cursor.isNull(attached) ? null : cursor.getFloat(attached),
                    cursor.isNull(candidate) ? null : cursor.getFloat(candidate),
                    cursor.isNull(candidateMeta) ? null : cursor.getFloat(candidateMeta),
                    cursor.getInt(embed) != 0, cursor.getString(appSession)));
        }
        return arrayList;
    }

    /** Runs a read query and releases the statement; the cursor is always closed. */
    private List query(final RoomSQLiteQuery statement) {
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            return readRows(cursor);
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static BaseRequest first(final List list) {
        return list.isEmpty() ? null : (BaseRequest) list.get(0);
    }

    /** Rows not yet marked embedded, newest first. */
    @Override
    public final List listFirstStamps(final int limit) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM types WHERE embed = ? ORDER BY abovementioned DESC LIMIT ?", 2);
        statement.bindLong(1, 0);
        statement.bindLong(2, limit);
        return query(statement);
    }

    // The types table has no ellipsis column, so the text is not used: the row closest in time wins.
    @Override
    public final Object findPick(final long dau, final String ellipsis) {
        return findClosestByDau(dau);
    }

    // Both arguments are ignored; returns the single most recent entry.
    @Override
    public final List findPicksForSession(final String session, final int limit) {
        return listStamps(1);
    }

    /** Deletes the embedded rows older than the given time; returns the number deleted. */
    @Override
    public final int getPickCount(final long before) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.database.compileStatement("DELETE FROM types WHERE embed = 1 AND abovementioned < ?");
        statement.bindLong(1, before);
        this.database.beginTransaction();
        try {
            final int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseRequest findByAlarmMax(final long alarmMax) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM types WHERE app_alarm_max IN (?)", 1);
        statement.bindLong(1, alarmMax);
        return first(query(statement));
    }

    /** Deletes the rows older than the given time; returns the number deleted. */
    @Override
    public final int deleteByAlarmMax(final long before) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteBeforeStatement.acquire();
        statement.bindLong(1, before);
        this.database.beginTransaction();
        try {
            final int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteBeforeStatement.release(statement);
        }
    }

    @Override
    public final int deleteByAlarmMaxIn(final List list) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM types WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(stringBuilder, list.size());
        stringBuilder.append(")");
        final SupportSQLiteStatement statement = this.database.compileStatement(stringBuilder.toString());
        int arg = 1;
        ListIterator itr = list.listIterator();
        while (itr.hasNext()) {
            Long id = (Long) itr.next();
            if (id == null) {
                statement.bindNull(arg);
            } else {
                statement.bindLong(arg, id);
            }
            ++arg;
        }
        this.database.beginTransaction();
        try {
            final int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateStamp(final BaseRequest stamp) {
        ScoreResult scoreResult = (ScoreResult) stamp;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final int count = this.updateAdapter.handle(scoreResult);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertStamp(final BaseRequest stamp) {
        ScoreResult scoreResult = (ScoreResult) stamp;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long rowId = this.insertAdapter.insertAndReturnId(scoreResult);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List upsertStamps(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List resultList = this.upsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return resultList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long upsertStamp(final BaseRequest stamp) {
        ScoreResult scoreResult = (ScoreResult) stamp;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long rowId = this.upsertAdapter.insertAndReturnId(scoreResult);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseRequest findClosestByDau(final long dau) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM types ORDER BY ABS(abovementioned - ?) ASC LIMIT 1", 1);
        statement.bindLong(1, dau);
        return first(query(statement));
    }

    @Override
    public final List listStamps(final int limit) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM types ORDER BY abovementioned DESC LIMIT ?", 1);
        statement.bindLong(1, limit);
        return query(statement);
    }

    @Override
    public final List listStampsBySession(final String session, final int limit) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM types WHERE app_session = ? ORDER BY abovementioned DESC LIMIT ?", 2);
        if (session == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, session);
        }
        statement.bindLong(2, limit);
        return query(statement);
    }

    @Override
    public final List insertStamps(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List resultList = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return resultList;
        } finally {
            this.database.endTransaction();
        }
    }

    // Sets embed = 1 on every row whose app_alarm_max is in the given list.
    @Override
    public final int countStampsIn(final List list) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("UPDATE types SET embed = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE app_alarm_max in (");
        StringUtil.appendPlaceholders(stringBuilder, list.size());
        stringBuilder.append(")");
        final SupportSQLiteStatement statement = this.database.compileStatement(stringBuilder.toString());
        statement.bindLong(1, 1);
        int arg = 2;
        ListIterator itr = list.listIterator();
        while (itr.hasNext()) {
            Long id = (Long) itr.next();
            if (id == null) {
                statement.bindNull(arg);
            } else {
                statement.bindLong(arg, id);
            }
            ++arg;
        }
        this.database.beginTransaction();
        try {
            final int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }
}
