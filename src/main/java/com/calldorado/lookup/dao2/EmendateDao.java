/*
 * Reads and writes rows of the emendate table through the Room database given to the constructor,
 * turning each cursor row into an EmendateEntity. Read methods bind arguments to a pooled
 * RoomSQLiteQuery, run it, map the columns by name, and then close the cursor and release the
 * query in a finally block. Write methods run inside a database transaction that is marked
 * successful only after the statement or adapter returns, so a thrown exception leaves
 * endTransaction to roll the change back. The adapters and statements built once in the
 * constructor are shared by all calls on an instance, and one OptionPicker field turns the stored
 * emendation integer into a Tier.
 */
package com.calldorado.lookup.dao2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.scan.bridge.EmendateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Overrides the data methods of AbstractCommand; each instance is bound to one RoomDatabase for
 * its whole lifetime.
 */
public final class EmendateDao extends AbstractCommand {
    /**
     * Converts the stored emendation integer to a Tier in every row mapping below; this one
     * instance is reused by all queries.
     */
    public final OptionPicker __priorityEntity = new OptionPicker();
    /**
     * Database that every query, statement and transaction in this class runs against.
     */
    public final RoomDatabase __super;
    /**
     * Insert adapter used by insertStamp and insertStamps.
     */
    public final EmendateInsertIgnore __upsertionAdapterOfEmendateEntity;
    /**
     * Second insert adapter, used by upsertStamp and upsertStamps, so each pair of methods writes
     * through its own adapter.
     */
    public final EmendateInsertReplace __upsertionAdapterOfEmendateEntity_1;
    public final EmendateDeleteByAlarmMax clearStampsByApp_alarm_maxIn;
    /**
     * Adapter whose handle call performs the entity write in updateStamp.
     */
    public final EmendateUpdate deleteByApp_alarm_maxSubquery;
    public final EmendateDeleteInDaus deleteByApp_alarm_maxSubqueryWildcard;
    /**
     * Prepared statement holder with one long parameter, run by deleteByAlarmMax.
     */
    public final EmendateDeleteBeforeDau deleteByRank;
    public final EmendateDeleteByAlarmMaxQuery refreshSubscription;
    public final EmendateDeleteBySession setEmbedForApp_alarm_maxIn;
    /**
     * Prepared statement holder with one long parameter, run by getPickCount.
     */
    public final DeleteEmbeddedBeforeDau deleteByApp_alarm_maxSubquerySubquerySubquerySubquery;

    /**
     * Builds every adapter and statement holder up front from the same database; the two insert
     * adapters and the update adapter also receive this DAO instance.
     */
    public EmendateDao(RoomDatabase __db) {
        this.__super = __db;
        this.__upsertionAdapterOfEmendateEntity = new EmendateInsertIgnore(this, __db);
        this.__upsertionAdapterOfEmendateEntity_1 = new EmendateInsertReplace(this, __db);
        this.clearStampsByApp_alarm_maxIn = new EmendateDeleteByAlarmMax(__db);
        this.deleteByApp_alarm_maxSubquery = new EmendateUpdate(this, __db);
        this.deleteByApp_alarm_maxSubqueryWildcard = new EmendateDeleteInDaus(__db);
        this.deleteByRank = new EmendateDeleteBeforeDau(__db);
        this.refreshSubscription = new EmendateDeleteByAlarmMaxQuery(__db);
        this.setEmbedForApp_alarm_maxIn = new EmendateDeleteBySession(__db);
        new EmendateDeleteAll(__db);
        this.deleteByApp_alarm_maxSubquerySubquerySubquerySubquery = new DeleteEmbeddedBeforeDau(__db);
    }

    /**
     * Returns up to limit rows whose embed column is 0, newest app_dau first, as an empty list
     * rather than null when nothing matches. For limit 3 and rows with app_dau 10, 30, 20 and 40,
     * where the 40 row has embed 1, the result holds the 30, 20 and 10 rows in that order.
     */
    @Override
    public final List listFirstStamps(final int limit) {
        final String sql = "SELECT * FROM emendate WHERE embed = ? ORDER BY app_dau DESC LIMIT ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int argIndex = 1;
        // The first placeholder is fixed at 0, so rows already flagged with embed = 1, as
        // countStampsIn does, are left out.
        statement.bindLong(argIndex, 0);
        int _argIndex = 2;
        statement.bindLong(_argIndex, limit);
        // Room check that must pass before this blocking query runs on the calling thread.
        __super.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory first and null passes no
        // cancellation signal, so the cursor reads straight from the database until it is closed.
        final Cursor cursor = DBUtil.query(__super, statement, false, null);
        final ArrayList arrayList;
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the result lacks any of these eight columns, so a schema mismatch surfaces
            // here rather than as wrong data.
            int app_alarm_max = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlight = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsis = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int email = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            // getCount sizes the list to the row count, which the LIMIT caps.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long long_alarm_max = cursor.getLong(app_alarm_max);
                int int_highlight = cursor.getInt(highlight);
                String ellipsisText;
                // ellipsis and app_session are text columns that may hold NULL, so they are
                // checked with isNull and a SQL NULL becomes a Java null.
                if (cursor.isNull(ellipsis)) {
                    ellipsisText = null;
                } else {
                    ellipsisText = cursor.getString(ellipsis);
                }
                long long_email = cursor.getLong(email);
                long long_app_dau = cursor.getLong(appDau);
                String sessionText;
                if (cursor.isNull(appSession)) {
                    sessionText = null;
                } else {
                    sessionText = cursor.getString(appSession);
                }
                // embed is stored as an integer; any nonzero value, not just 1, maps to true.
                boolean embedded = cursor.getInt(embed) != 0;
                // pickOption maps the raw emendation integer to a Tier; how an unexpected integer
                // is handled is up to OptionPicker.
                Tier priorityEntity = __priorityEntity.pickOption(cursor.getInt(emendation));
                EmendateEntity item = new EmendateEntity(long_alarm_max, int_highlight, ellipsisText, long_email, long_app_dau, sessionText, embedded, priorityEntity);
                arrayList.add(item);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return arrayList;
    }

    /**
     * Returns the row whose ellipsis equals ellipsisValue and whose email is nearest to
     * emailValue, or null when no row has that ellipsis. With emailValue 97 and candidate emails
     * 100, 140 and 95 the distances are 3, 43 and 2, so the 95 row wins; rows at equal distance
     * tie and SQL gives no order between them.
     */
    @Override
    public final Object findPick(final long emailValue, final String ellipsisValue) {
        // ABS of the difference finds the nearest value in either direction, above or below the
        // target.
        final String sql = "SELECT * FROM emendate WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int argIndex = 1;
        // The string is bound at position 1 because ellipsis = ? comes first in the SQL;
        // placeholder positions follow their order in the text, not the parameter order of this
        // method.
        statement.bindString(argIndex, ellipsisValue);
        int _argIndex = 2;
        statement.bindLong(_argIndex, emailValue);
        __super.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__super, statement, false, null);
        Object object = null;
        try {
            int app_alarm_max = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlight = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsis = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int email = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            // moveToFirst returns false on an empty result, leaving object null; LIMIT 1 means at
            // most one row is ever read.
            if (cursor.moveToFirst()) {
                long long_alarm_max = cursor.getLong(app_alarm_max);
                int int_highlight = cursor.getInt(highlight);
                String ellipsisText;
                if (cursor.isNull(ellipsis)) {
                    ellipsisText = null;
                } else {
                    ellipsisText = cursor.getString(ellipsis);
                }
                long long_email = cursor.getLong(email);
                long long_app_dau = cursor.getLong(appDau);
                String sessionText;
                if (cursor.isNull(appSession)) {
                    sessionText = null;
                } else {
                    sessionText = cursor.getString(appSession);
                }
                boolean embedded = cursor.getInt(embed) != 0;
                Tier priorityEntity = __priorityEntity.pickOption(cursor.getInt(emendation));
                EmendateEntity emendateEntity = new EmendateEntity(long_alarm_max, int_highlight, ellipsisText, long_email, long_app_dau, sessionText, embedded, priorityEntity);
                object = emendateEntity;
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return object;
    }

    // Both arguments are ignored; returns the single most recent entry.
    @Override
    public final List findPicksForSession(final String email, final int app_session) {
        // An empty table gives an empty list rather than null, and the list never holds more than
        // one element.
        return listStamps(1);
    }

    /**
     * Runs the prepared statement held in the DeleteEmbeddedBeforeDau field with max bound to its
     * only placeholder, inside a transaction, and returns the number of rows that statement
     * changed as reported by executeUpdateDelete.
     */
    @Override
    public final int getPickCount(final long max) {
        this.__super.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteByApp_alarm_maxSubquerySubquerySubquerySubquery.acquire();
        // i first serves as the placeholder index and is then reused for the affected-row count.
        int i = 1;
        statement.bindLong(i, max);
        this.__super.beginTransaction();
        try {
            i = statement.executeUpdateDelete();
            // Marking success before the return lets endTransaction commit; if executeUpdateDelete
            // throws, the flag is never set and endTransaction rolls the change back.
            this.__super.setTransactionSuccessful();
            return i;
        } finally {
            this.__super.endTransaction();
            // release hands the statement back to its holder after the transaction ends, pairing
            // with acquire even on failure.
            this.deleteByApp_alarm_maxSubquerySubquerySubquerySubquery.release(statement);
        }
    }

    /**
     * Looks up the row whose app_alarm_max equals alarmMax, since IN with a single placeholder
     * behaves as equality. Returns null when nothing matches and the first row read when more than
     * one does.
     */
    @Override
    public final BaseRequest findByAlarmMax(final long alarmMax) {
        final String sql = "SELECT * FROM emendate WHERE app_alarm_max IN (?)";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int argIndex = 1;
        statement.bindLong(argIndex, alarmMax);
        __super.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__super, statement, false, null);
        EmendateEntity emendateEntity = null;
        try {
            int app_alarm_max = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlight = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsis = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int email = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            if (cursor.moveToFirst()) {
                long long_alarm_max = cursor.getLong(app_alarm_max);
                int int_highlight = cursor.getInt(highlight);
                String ellipsisText;
                if (cursor.isNull(ellipsis)) {
                    ellipsisText = null;
                } else {
                    ellipsisText = cursor.getString(ellipsis);
                }
                long long_email = cursor.getLong(email);
                long long_app_dau = cursor.getLong(appDau);
                String sessionText;
                if (cursor.isNull(appSession)) {
                    sessionText = null;
                } else {
                    sessionText = cursor.getString(appSession);
                }
                boolean embedded = cursor.getInt(embed) != 0;
                Tier priorityEntity = __priorityEntity.pickOption(cursor.getInt(emendation));
                emendateEntity = new EmendateEntity(long_alarm_max, int_highlight, ellipsisText, long_email, long_app_dau, sessionText, embedded, priorityEntity);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return emendateEntity;
    }

    /**
     * Runs the statement held in deleteByRank with _max as its one argument inside a transaction
     * and returns the executeUpdateDelete count; the SQL lives in that holder, not here.
     */
    @Override
    public final int deleteByAlarmMax(final long _max) {
        this.__super.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteByRank.acquire();
        int i = 1;
        statement.bindLong(i, _max);
        this.__super.beginTransaction();
        try {
            i = statement.executeUpdateDelete();
            this.__super.setTransactionSuccessful();
            return i;
        } finally {
            this.__super.endTransaction();
            this.deleteByRank.release(statement);
        }
    }

    /**
     * Deletes every row whose app_alarm_max appears in list and returns how many rows were
     * removed. The SQL is built per call with one placeholder per element, so a list of three ids
     * becomes IN (?,?,?) bound at positions 1, 2 and 3. Elements must be Long or null, or the cast
     * throws ClassCastException; a null element binds NULL, which matches no row because NULL
     * never equals anything in SQL.
     */
    @Override
    public final int deleteByAlarmMaxIn(final List list) {
        this.__super.assertNotSuspendingTransaction();
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM emendate WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(stringBuilder, list.size());
        stringBuilder.append(")");
        final String query = stringBuilder.toString();
        // A fresh statement is compiled on each call because the placeholder count depends on the
        // list size, so it cannot come from the shared holders built in the constructor.
        final SupportSQLiteStatement statement = this.__super.compileStatement(query);
        ListIterator itr = list.listIterator();
        int arg = 1;
        while (itr.hasNext()) {
            final Object item = itr.next();
            Long email = (Long) item;
            if (email == null) {
                statement.bindNull(arg);
            } else {
                statement.bindLong(arg, email);
            }
            // arg tracks the next placeholder position and afterwards holds the deleted-row count.
            ++arg;
        }
        this.__super.beginTransaction();
        try {
            arg = statement.executeUpdateDelete();
            this.__super.setTransactionSuccessful();
            return arg;
        } finally {
            this.__super.endTransaction();
        }
    }

    /**
     * Writes the given entity through the update adapter in one transaction and returns the count
     * that handle reports. The argument must be an EmendateEntity, or the cast throws before any
     * transaction starts.
     */
    @Override
    public final int updateStamp(final BaseRequest app_alarm_max) {
        EmendateEntity emendateEntity = (EmendateEntity) app_alarm_max;
        this.__super.assertNotSuspendingTransaction();
        int i = 0;
        this.__super.beginTransaction();
        try {
            // The sum starts at 0, so the returned int is exactly what handle reports for this
            // single entity.
            i = 0 + this.deleteByApp_alarm_maxSubquery.handle(emendateEntity);
            this.__super.setTransactionSuccessful();
            return i;
        } finally {
            this.__super.endTransaction();
        }
    }

    /**
     * Inserts one entity through the first insert adapter and returns the row id it reports; the
     * cast to EmendateEntity happens before the transaction, so a wrong type throws without
     * touching the database.
     */
    @Override
    public final long insertStamp(final BaseRequest app_alarm_max) {
        EmendateEntity emendateEntity = (EmendateEntity) app_alarm_max;
        this.__super.assertNotSuspendingTransaction();
        this.__super.beginTransaction();
        try {
            final long rowId = this.__upsertionAdapterOfEmendateEntity.insertAndReturnId(emendateEntity);
            this.__super.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__super.endTransaction();
        }
    }

    /**
     * Writes the whole list through the second insert adapter inside one transaction, so either
     * all rows are committed or, if the adapter throws, none are; the returned list holds the ids
     * the adapter reports.
     */
    @Override
    public final List upsertStamps(final List list) {
        this.__super.assertNotSuspendingTransaction();
        this.__super.beginTransaction();
        try {
            List resultList = this.__upsertionAdapterOfEmendateEntity_1.insertAndReturnIdsList(list);
            this.__super.setTransactionSuccessful();
            return resultList;
        } finally {
            this.__super.endTransaction();
        }
    }

    /**
     * Single-entity counterpart of upsertStamps using the same second adapter, whereas insertStamp
     * uses the first; callers pick between them by which adapter's write behaviour they need.
     */
    @Override
    public final long upsertStamp(final BaseRequest app_alarm_max) {
        EmendateEntity emendateEntity = (EmendateEntity) app_alarm_max;
        this.__super.assertNotSuspendingTransaction();
        this.__super.beginTransaction();
        try {
            final long rowId = this.__upsertionAdapterOfEmendateEntity_1.insertAndReturnId(emendateEntity);
            this.__super.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__super.endTransaction();
        }
    }

    /**
     * Returns the row whose email column, not app_dau, is nearest to emailValue across the whole
     * table, or null on an empty table. It is findPick without the ellipsis filter: for emailValue
     * 50 and emails 10, 60 and 45 the distances are 40, 10 and 5, so the 45 row is returned.
     */
    @Override
    public final BaseRequest findClosestByDau(final long emailValue) {
        final String sql = "SELECT * FROM emendate ORDER BY ABS(email - ?) ASC LIMIT 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int argIndex = 1;
        statement.bindLong(argIndex, emailValue);
        __super.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__super, statement, false, null);
        EmendateEntity emendateEntity = null;
        try {
            int app_alarm_max = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlight = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsis = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int email = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            if (cursor.moveToFirst()) {
                long long_alarm_max = cursor.getLong(app_alarm_max);
                int int_highlight = cursor.getInt(highlight);
                String ellipsisText;
                if (cursor.isNull(ellipsis)) {
                    ellipsisText = null;
                } else {
                    ellipsisText = cursor.getString(ellipsis);
                }
                long long_email = cursor.getLong(email);
                long long_app_dau = cursor.getLong(appDau);
                String sessionText;
                if (cursor.isNull(appSession)) {
                    sessionText = null;
                } else {
                    sessionText = cursor.getString(appSession);
                }
                boolean embedded = cursor.getInt(embed) != 0;
                Tier priorityEntity = __priorityEntity.pickOption(cursor.getInt(emendation));
                emendateEntity = new EmendateEntity(long_alarm_max, int_highlight, ellipsisText, long_email, long_app_dau, sessionText, embedded, priorityEntity);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return emendateEntity;
    }

    /**
     * Returns up to limit rows in any embed state, newest app_dau first, with no filter unlike
     * listFirstStamps. In SQLite a negative LIMIT means no limit, so passing -1 returns every row.
     */
    @Override
    public final List listStamps(final int limit) {
        final String sql = "SELECT * FROM emendate ORDER BY app_dau DESC LIMIT ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int argIndex = 1;
        statement.bindLong(argIndex, limit);
        __super.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__super, statement, false, null);
        final ArrayList arrayList;
        try {
            int app_alarm_max = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlight = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsis = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int email = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long long_alarm_max = cursor.getLong(app_alarm_max);
                int int_highlight = cursor.getInt(highlight);
                String ellipsisText;
                if (cursor.isNull(ellipsis)) {
                    ellipsisText = null;
                } else {
                    ellipsisText = cursor.getString(ellipsis);
                }
                long long_email = cursor.getLong(email);
                long long_app_dau = cursor.getLong(appDau);
                String sessionText;
                if (cursor.isNull(appSession)) {
                    sessionText = null;
                } else {
                    sessionText = cursor.getString(appSession);
                }
                boolean embedded = cursor.getInt(embed) != 0;
                Tier priorityEntity = __priorityEntity.pickOption(cursor.getInt(emendation));
                EmendateEntity item = new EmendateEntity(long_alarm_max, int_highlight, ellipsisText, long_email, long_app_dau, sessionText, embedded, priorityEntity);
                arrayList.add(item);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return arrayList;
    }

    /**
     * Returns up to limit rows with the given app_session, newest app_dau first, mapped the same
     * way as the other list queries.
     */
    @Override
    public final List listStampsBySession(final String session, final int limit) {
        final String sql = "SELECT * FROM emendate WHERE app_session = ? ORDER BY app_dau DESC LIMIT ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int argIndex = 1;
        // A null session is bound as NULL, and app_session = NULL is never true in SQL, so a null
        // argument gives an empty list even when rows have a null app_session.
        if (session == null) {
            statement.bindNull(argIndex);
        } else {
            statement.bindString(argIndex, session);
        }
        int _argIndex = 2;
        statement.bindLong(_argIndex, limit);
        __super.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__super, statement, false, null);
        final ArrayList arrayList;
        try {
            int app_alarm_max = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlight = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsis = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int email = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long long_alarm_max = cursor.getLong(app_alarm_max);
                int int_highlight = cursor.getInt(highlight);
                String ellipsisText;
                if (cursor.isNull(ellipsis)) {
                    ellipsisText = null;
                } else {
                    ellipsisText = cursor.getString(ellipsis);
                }
                long long_email = cursor.getLong(email);
                long long_app_dau = cursor.getLong(appDau);
                String sessionText;
                if (cursor.isNull(appSession)) {
                    sessionText = null;
                } else {
                    sessionText = cursor.getString(appSession);
                }
                boolean embedded = cursor.getInt(embed) != 0;
                Tier priorityEntity = __priorityEntity.pickOption(cursor.getInt(emendation));
                EmendateEntity item = new EmendateEntity(long_alarm_max, int_highlight, ellipsisText, long_email, long_app_dau, sessionText, embedded, priorityEntity);
                arrayList.add(item);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return arrayList;
    }

    /**
     * Batch counterpart of insertStamp through the first adapter; the single transaction means one
     * commit for the whole list instead of one per row.
     */
    @Override
    public final List insertStamps(final List list) {
        this.__super.assertNotSuspendingTransaction();
        this.__super.beginTransaction();
        try {
            List resultList = this.__upsertionAdapterOfEmendateEntity.insertAndReturnIdsList(list);
            this.__super.setTransactionSuccessful();
            return resultList;
        } finally {
            this.__super.endTransaction();
        }
    }

    // Sets embed = 1 on every row whose app_alarm_max is in the given list.
    @Override
    public final int countStampsIn(final List list) {
        this.__super.assertNotSuspendingTransaction();
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("UPDATE emendate SET embed = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE app_alarm_max in (");
        // The parameter is cast to ArrayList, so callers must pass that class or a subclass of it;
        // any other List implementation throws ClassCastException here.
        final ArrayList arrayList = (ArrayList) list;
        StringUtil.appendPlaceholders(stringBuilder, arrayList.size());
        stringBuilder.append(")");
        final String query = stringBuilder.toString();
        final SupportSQLiteStatement statement = this.__super.compileStatement(query);
        int i = 1;
        // The SET value is itself a placeholder bound to 1, so the id placeholders start at
        // position 2: for ids 7 and 9 the SQL becomes UPDATE emendate SET embed = ? WHERE
        // app_alarm_max in (?,?) with bindings 1, 7 and 9.
        statement.bindLong(i, 1);
        int _argIndex = 2;
        ListIterator itr = arrayList.listIterator();
        while (itr.hasNext()) {
            final Object item = itr.next();
            Long email = (Long) item;
            // A null id binds NULL, which no row's app_alarm_max can equal, so it changes nothing.
            if (email == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindLong(_argIndex, email);
            }
            ++_argIndex;
        }
        this.__super.beginTransaction();
        try {
            // The returned value is the number of rows updated; ids with no matching row add
            // nothing to it, and rows already at embed 1 are still counted if their id is listed.
            i = statement.executeUpdateDelete();
            this.__super.setTransactionSuccessful();
            return i;
        } finally {
            this.__super.endTransaction();
        }
    }
}
