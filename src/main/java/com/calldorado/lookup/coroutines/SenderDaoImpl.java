/*
 * Reads and writes rows of the original_sender table through a Room database, as a subclass of
 * AbstractCommand whose overridden methods take and return SimpleCacheRecord values typed as
 * BaseRequest or as raw List. Writes run inside an explicit transaction that is marked successful
 * only after the adapter or statement call returns, so an exception rolls the work back. Reads
 * bind their arguments into a pooled RoomSQLiteQuery and map each cursor row's seven columns into
 * a SimpleCacheRecord, turning embed from an int into a boolean and emendation into a Tier through
 * the OptionPicker. Each read then closes the cursor and releases the query. Every method checks
 * that it is not running inside a suspending transaction, so callers must use these blocking calls
 * outside one.
 */
package com.calldorado.lookup.coroutines;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.cache.SimpleCacheRecord;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.OptionPicker;

import java.util.ArrayList;
import java.util.List;

public final class SenderDaoImpl extends AbstractCommand {
    /**
     * Room database shared by the adapters, the query holders and every method's transaction and
     * query calls.
     */
    public final RoomDatabase database;
    /**
     * Used by insertStamp and insertStamps; its calls return the new row id or ids.
     */
    public final OriginalSenderInsertIgnoreAdapter insertAdapter;
    /**
     * Used by upsertStamp and upsertStamps, so single and list upserts follow the same adapter's
     * conflict handling.
     */
    public final OriginalSenderInsertReplaceAdapter upsertAdapter;
    public final SenderDeleteAdapter insertIgnoreAdapter;
    /**
     * Used by updateStamp; its handle call returns the row count that updateStamp passes back.
     */
    public final SenderUpdateAdapter deleteAdapter;
    public final SenderDeleteByDauQuery clearQuery;
    /**
     * Holds the shared prepared statement run by deleteByAlarmMax, acquired and released around
     * each call.
     */
    public final SenderDeleteBeforeDauQuery deleteByIdQuery;
    public final SenderDeleteByAlarmQuery updateEmbedQuery;
    public final SenderDeleteBySessionQuery updateQuery;
    /**
     * Holds the shared prepared statement run by getPickCount.
     */
    public final OriginalSenderDeleteOldQuery deleteByEmailQuery;
    /**
     * Turns the stored integer emendation column into a Tier for every record that a read builds.
     */
    public final OptionPicker statusConverter = new OptionPicker();

    /**
     * Builds the adapters and query holders against the same database, passing this object to the
     * adapters whose constructors take it.
     */
    public SenderDaoImpl(final RoomDatabase _database) {
        this.database = _database;
        this.insertAdapter = new OriginalSenderInsertIgnoreAdapter(this, _database);
        this.upsertAdapter = new OriginalSenderInsertReplaceAdapter(this, _database);
        this.insertIgnoreAdapter = new SenderDeleteAdapter(_database);
        this.deleteAdapter = new SenderUpdateAdapter(this, _database);
        this.clearQuery = new SenderDeleteByDauQuery(_database);
        this.deleteByIdQuery = new SenderDeleteBeforeDauQuery(_database);
        this.updateEmbedQuery = new SenderDeleteByAlarmQuery(_database);
        this.updateQuery = new SenderDeleteBySessionQuery(_database);
        new SenderDeleteAllQuery(_database);
        this.deleteByEmailQuery = new OriginalSenderDeleteOldQuery(_database);
    }

    /**
     * Inserts one record through insertAdapter inside its own transaction and returns the row id
     * that the adapter reports.
     */
    @Override
    public final long insertStamp(final BaseRequest stamp) {
        // The cast throws ClassCastException when the BaseRequest passed in is not a
        // SimpleCacheRecord.
        SimpleCacheRecord stamp2 = (SimpleCacheRecord) stamp;
        // Room check that throws IllegalStateException when this blocking call is made from within
        // a suspending transaction's context.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(stamp2);
            // Reached only when the insert returned without throwing; if it is skipped,
            // endTransaction rolls the insert back.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes the whole list through upsertAdapter in one transaction, so a failure on any element
     * rolls back all of them; the result holds one row id per element.
     */
    @Override
    public final List upsertStamps(final List stamps) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List _result = this.upsertAdapter.insertAndReturnIdsList(stamps);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Single-record form of upsertStamps; it uses the same adapter and the same rollback rule.
     */
    @Override
    public final long upsertStamp(final BaseRequest stamp) {
        SimpleCacheRecord stamp2 = (SimpleCacheRecord) stamp;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.upsertAdapter.insertAndReturnId(stamp2);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts every element in one transaction through insertAdapter, so either all rows are
     * written or, on an exception, none are.
     */
    @Override
    public final List insertStamps(final List stamps) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List _result = this.insertAdapter.insertAndReturnIdsList(stamps);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Passes one record to deleteAdapter.handle inside a transaction and returns the count that
     * handle reports.
     */
    @Override
    public final int updateStamp(final BaseRequest stamp) {
        SimpleCacheRecord stamp2 = (SimpleCacheRecord) stamp;
        this.database.assertNotSuspendingTransaction();
        int _total = 0;
        this.database.beginTransaction();
        try {
            // With a total starting at zero, the result equals the single handle call's count.
            _total += this.deleteAdapter.handle(stamp2);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Binds alarm as the only argument of the shared statement and returns the number of rows that
     * executeUpdateDelete reports changed.
     */
    @Override
    public final int deleteByAlarmMax(final long alarm) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in finally after
        // endTransaction, so the holder gets it back even when execution throws.
        SupportSQLiteStatement _stmt = this.deleteByIdQuery.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, alarm);
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteByIdQuery.release(_stmt);
        }
    }

    /**
     * Sets embed to 1 on every row whose app_alarm_max appears in the list and returns how many
     * rows changed, all in one transaction.
     */
    @Override
    public final int countStampsIn(final List stamps) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE original_sender SET embed = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE app_alarm_max in (");
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        final ArrayList stampList = (ArrayList) stamps;
        final int _inputSize = stampList.size();
        // For three elements the SQL becomes UPDATE original_sender SET embed = ? WHERE
        // app_alarm_max in (?,?,?); an empty list adds no placeholders.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // Compiled on each call because the number of placeholders depends on the list size.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        int _tmp = 1;
        // Index 1 is the embed value 1, so the list elements start at index 2; three elements fill
        // indexes 2, 3 and 4.
        _stmt.bindLong(_argIndex, _tmp);
        int _argIndex_1 = 2;
        for (Long stamp : (ArrayList<Long>) stampList) {
            // A null element binds SQL NULL, which an IN comparison never matches, so it changes
            // no row.
            if (stamp == null) {
                _stmt.bindNull(_argIndex_1);
            } else {
                _stmt.bindLong(_argIndex_1, stamp);
            }
            _argIndex_1++;
        }
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the row whose app_alarm_max equals alarm, or null when none does; an IN list with a
     * single placeholder acts as equality.
     */
    @Override
    public final BaseRequest findByAlarmMax(final long alarm) {
        String _sql = "SELECT * FROM original_sender WHERE app_alarm_max IN (?)";
        // Takes a pooled query sized for one argument; the release in finally returns it to the
        // pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, alarm);
        this.database.assertNotSuspendingTransaction();
        // False means the cursor is not copied into memory first, and null means no cancellation
        // signal is used.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Each getColumnIndexOrThrow throws IllegalArgumentException if the result lacks that
            // column, so a renamed column fails here, not later.
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            SimpleCacheRecord _result = null;
            // moveToFirst is false on an empty result, which leaves _result null for the caller.
            if (_cursor.moveToFirst()) {
                final long _tmpAppAlarmMax;
                _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                final String _tmpEllipsis;
                // ellipsis and app_session are nullable text columns, so a stored NULL becomes a
                // Java null and is not read with getString.
                if (_cursor.isNull(_cursorIndexOfEllipsis)) {
                    _tmpEllipsis = null;
                } else {
                    _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
                }
                final long _tmpEmail;
                _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                // embed is stored as an integer; any nonzero value maps to true.
                final int _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final Tier _tmpEmendation;
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
                // emendation is stored as an integer and becomes a Tier through the OptionPicker
                // before the record is built.
                _tmpEmendation = this.statusConverter.pickOption(_tmp_1);
                _result = new SimpleCacheRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, whether mapping finished or
            // threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the one row whose email column is nearest to dau, or null when the table is empty.
     * For dau 200 and rows with email 100 and 250 the distances are 100 and 50, so the 250 row is
     * returned; between equal distances the query sets no order.
     */
    @Override
    public final BaseRequest findClosestByDau(final long dau) {
        String _sql = "SELECT * FROM original_sender ORDER BY ABS(email - ?) ASC LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dau);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            SimpleCacheRecord _result = null;
            // Only the first row is read, and LIMIT 1 already keeps the result to at most one row.
            if (_cursor.moveToFirst()) {
                final long _tmpAppAlarmMax;
                _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                final String _tmpEllipsis;
                if (_cursor.isNull(_cursorIndexOfEllipsis)) {
                    _tmpEllipsis = null;
                } else {
                    _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
                }
                final long _tmpEmail;
                _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final Tier _tmpEmendation;
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
                _tmpEmendation = this.statusConverter.pickOption(_tmp_1);
                _result = new SimpleCacheRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to limit rows, highest app_dau first; when nothing matches the list is empty, not
     * null.
     */
    @Override
    public final List listStamps(final int limit) {
        String _sql = "SELECT * FROM original_sender ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // SQLite treats a negative LIMIT as no limit, so a limit of -1 returns every row.
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            // Sized from getCount so the list does not have to grow while it fills.
            List<SimpleCacheRecord> _result = new ArrayList<SimpleCacheRecord>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, the first
            // included.
            while (_cursor.moveToNext()) {
                final SimpleCacheRecord _item;
                final long _tmpAppAlarmMax;
                _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                final String _tmpEllipsis;
                if (_cursor.isNull(_cursorIndexOfEllipsis)) {
                    _tmpEllipsis = null;
                } else {
                    _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
                }
                final long _tmpEmail;
                _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final Tier _tmpEmendation;
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
                _tmpEmendation = this.statusConverter.pickOption(_tmp_1);
                _item = new SimpleCacheRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same ordering and limit as listStamps, but only rows whose embed is 0, the opposite of the
     * value countStampsIn writes.
     */
    @Override
    public final List listFirstStamps(final int limit) {
        String _sql = "SELECT * FROM original_sender WHERE embed = ? ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The constant 0 fills the embed placeholder at index 1, and limit goes to index 2.
        int _tmp = 0;
        _statement.bindLong(_argIndex, _tmp);
        int _argIndex_1 = 2;
        _statement.bindLong(_argIndex_1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            List<SimpleCacheRecord> _result = new ArrayList<SimpleCacheRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SimpleCacheRecord _item;
                final long _tmpAppAlarmMax;
                _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                final String _tmpEllipsis;
                if (_cursor.isNull(_cursorIndexOfEllipsis)) {
                    _tmpEllipsis = null;
                } else {
                    _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
                }
                final long _tmpEmail;
                _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                // Named _tmp_1 because _tmp already holds the bound embed constant in this method.
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp_1 != 0;
                final Tier _tmpEmendation;
                final int _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
                _tmpEmendation = this.statusConverter.pickOption(_tmp_2);
                _item = new SimpleCacheRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to limit rows whose app_session equals id, highest app_dau first.
     */
    @Override
    public final List listStampsBySession(final String id, final int limit) {
        String _sql = "SELECT * FROM original_sender WHERE app_session = ? ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null id binds NULL, and app_session = NULL is never true in SQL, so the result is
        // empty; rows with a null session are not returned.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        int _argIndex_1 = 2;
        _statement.bindLong(_argIndex_1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            List<SimpleCacheRecord> _result = new ArrayList<SimpleCacheRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SimpleCacheRecord _item;
                final long _tmpAppAlarmMax;
                _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                final String _tmpEllipsis;
                if (_cursor.isNull(_cursorIndexOfEllipsis)) {
                    _tmpEllipsis = null;
                } else {
                    _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
                }
                final long _tmpEmail;
                _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final Tier _tmpEmendation;
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
                _tmpEmendation = this.statusConverter.pickOption(_tmp_1);
                _item = new SimpleCacheRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Filters on ellipsis equal to searchNumber and on emendation equal to the raw integer passed
     * in, not a Tier, then orders by app_dau descending.
     */
    @Override
    public final List findPicksForSession(final String searchNumber,
            final int emendation) {
        String _sql = "SELECT * FROM original_sender WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // As in listStampsBySession, a null searchNumber binds NULL and so matches no row.
        if (searchNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchNumber);
        }
        int _argIndex_1 = 2;
        // The integer is compared straight against the stored emendation column, so it must use
        // the same numbering that the OptionPicker reads back.
        _statement.bindLong(_argIndex_1, emendation);
        int _argIndex_2 = 3;
        // The LIMIT placeholder is bound to the constant 1, so the list holds at most one record:
        // the matching row with the highest app_dau.
        final int _tmp = 1;
        _statement.bindLong(_argIndex_2, _tmp);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            List<SimpleCacheRecord> _result = new ArrayList<SimpleCacheRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SimpleCacheRecord _item;
                final long _tmpAppAlarmMax;
                _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                final String _tmpEllipsis;
                if (_cursor.isNull(_cursorIndexOfEllipsis)) {
                    _tmpEllipsis = null;
                } else {
                    _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
                }
                final long _tmpEmail;
                _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp_1 != 0;
                final Tier _tmpEmendation;
                final int _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
                _tmpEmendation = this.statusConverter.pickOption(_tmp_2);
                _item = new SimpleCacheRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Among rows whose ellipsis equals sn, returns the one whose email is nearest to dau, or null
     * when no row has that ellipsis. It combines the filter used by findPicksForSession with the
     * distance ordering of findClosestByDau.
     */
    @Override
    public final Object findPick(final long dau, final String sn) {
        String _sql = "SELECT * FROM original_sender WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, sn);
        int _argIndex_1 = 2;
        // dau fills the second placeholder, the one inside ABS(email - ?).
        _statement.bindLong(_argIndex_1, dau);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            SimpleCacheRecord _result = null;
            if (_cursor.moveToFirst()) {
                final long _tmpAppAlarmMax;
                _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                final String _tmpEllipsis;
                if (_cursor.isNull(_cursorIndexOfEllipsis)) {
                    _tmpEllipsis = null;
                } else {
                    _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
                }
                final long _tmpEmail;
                _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final Tier _tmpEmendation;
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
                _tmpEmendation = this.statusConverter.pickOption(_tmp_1);
                _result = new SimpleCacheRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the shared statement from deleteByEmailQuery with limit as its only argument inside a
     * transaction and returns the number of rows that executeUpdateDelete reports changed.
     */
    @Override
    public final int getPickCount(final long limit) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByEmailQuery.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, limit);
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Released after endTransaction, so the statement goes back to its holder whether or
            // not execution threw.
            this.deleteByEmailQuery.release(_stmt);
        }
    }

    /**
     * Deletes every row whose app_alarm_max is in the list and returns how many were removed, all
     * in one transaction.
     */
    @Override
    public final int deleteByAlarmMaxIn(final List stamps) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM original_sender WHERE app_alarm_max IN (");
        final int _inputSize = stamps.size();
        // Any List works here, and placeholders start at index 1; for ids 5 and 9 the SQL ends in
        // IN (?,?), with 5 at index 1 and 9 at index 2.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long alarm : (List<Long>) stamps) {
            // A null element binds NULL, which matches no row, so it deletes nothing but still
            // takes a placeholder.
            if (alarm == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, alarm);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            // Rolled back by endTransaction if executeUpdateDelete throws, so no partial delete is
            // committed.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }
}
