/*
 * Reads and writes rows of the SQLite table frame through Room and turns each row into a
 * ProfileRecord. Every query method follows one path: it acquires a pooled RoomSQLiteQuery, binds
 * its arguments, runs it with DBUtil.query, copies each row's nine columns into a ProfileRecord,
 * and then closes the cursor and releases the query in a finally block. The integer emendation
 * column is converted through the shared OptionPicker. Every write method wraps a single statement
 * or adapter call in a transaction that is marked successful only after the call returns, so a
 * thrown exception rolls the write back. The list-based delete and update build SQL sized to the
 * list they are given.
 */
package com.calldorado.lookup.frame.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.cache.ProfileRecord;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.OptionPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method overrides a member of AbstractCommand, and callers reach the table through that
 * type. Many signatures therefore use raw List, Object or BaseRequest, and the methods cast to
 * ProfileRecord or Long internally.
 */
public final class FrameDaoImpl extends AbstractCommand {
    /**
     * Every query, statement and transaction in this class runs against this one database
     * instance, passed in at construction.
     */
    public final RoomDatabase database;

    public final FrameDeleteByAlarmKey frameQueryHelper;
    /**
     * The single-row and list insert methods share insertAdapter, and the single-row and list
     * upsert methods share upsertAdapter. Changing either adapter therefore changes both the
     * single-row and the list variant.
     */
    public final FrameInsertIgnore insertAdapter;
    public final FrameInsertReplace upsertAdapter;
    public final FrameDeleteByDauList deleteAdapter;
    public final FrameUpdate updateAdapter;
    public final FrameDeleteBeforeDau deleteByAlarmMaxStatement;
    public final FrameDeleteByAlarmMaxQuery clearStatement;
    public final FrameDeleteBySession resetStatement;
    public final FrameDeleteEmbedQuery deleteByIdStatement;

    /**
     * This is initialised at its declaration, so Java assigns it before the constructor body runs.
     * The adapters that receive this DAO in the constructor can therefore already see a non-null
     * converter.
     */
    public final OptionPicker converter = new OptionPicker();

    public FrameDaoImpl(RoomDatabase database) {
        this.database = database;
        // The insert, upsert and update adapters receive this DAO as well as the database. The
        // statement helpers below receive only the database.
        insertAdapter = new FrameInsertIgnore(this, database);
        upsertAdapter = new FrameInsertReplace(this, database);
        deleteAdapter = new FrameDeleteByDauList(database);
        updateAdapter = new FrameUpdate(this, database);
        frameQueryHelper = new FrameDeleteByAlarmKey(database);
        deleteByAlarmMaxStatement = new FrameDeleteBeforeDau(database);
        clearStatement = new FrameDeleteByAlarmMaxQuery(database);
        resetStatement = new FrameDeleteBySession(database);
        new FrameDeleteAll(database);
        deleteByIdStatement = new FrameDeleteEmbedQuery(database);
    }

    @Override
    public List listFirstStamps(int i) {
        RoomSQLiteQuery _acquire = RoomSQLiteQuery.acquire("SELECT * FROM frame WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        // Binding 0 here selects only rows stored with embed false. Placeholder 1 is the embed
        // value and placeholder 2 is the row limit.
        _acquire.bindLong(1, 0);
        _acquire.bindLong(2, (long) i);
        database.assertNotSuspendingTransaction();
        // The false argument asks DBUtil not to copy the cursor into memory, so rows are read
        // lazily while the loop runs. The null argument means no cancellation signal is attached.
        Cursor _cursor = DBUtil.query(database, _acquire, false, null);
        try {
            // Columns are looked up by name rather than by position, so a change in column order
            // does not matter. A missing column makes getColumnIndexOrThrow throw before any row
            // is read.
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "called");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            // The list is presized to the cursor's row count. That count is never more than the
            // bound limit.
            ArrayList<ProfileRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpAppAlarmMax;
                _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                final String _tmpEllipsis;
                // Only the text columns (ellipsis, code, called and app_session) are checked for
                // SQL NULL and become Java null. The numeric columns are read directly into
                // primitives.
                if (_cursor.isNull(_cursorIndexOfEllipsis)) {
                    _tmpEllipsis = null;
                } else {
                    _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
                }
                final long _tmpEmail;
                _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                final String _tmpCalled;
                if (_cursor.isNull(_cursorIndexOfCalled)) {
                    _tmpCalled = null;
                } else {
                    _tmpCalled = _cursor.getString(_cursorIndexOfCalled);
                }
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                // Any non-zero stored value counts as true, so 1 and 2 both give embed true and
                // only 0 gives false.
                _tmpEmbed = _tmp != 0;
                final int _tmpEmendation;
                _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                final com.calldorado.lookup.cache.Tier _tmpEmendation_1;
                // The stored integer is turned into a Tier by OptionPicker.pickOption. Reads and
                // writes must use matching conversions for a Tier to round-trip.
                _tmpEmendation_1 = converter.pickOption(_tmpEmendation);
                final ProfileRecord _item;
                // The arguments follow the ProfileRecord constructor's parameter order, not the
                // column order of the table. Reordering either side silently swaps same-typed
                // values such as the three longs.
                _item = new ProfileRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpCode, _tmpCalled, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to Room's shared pool. This happens
            // even when a column lookup or row read throws.
            _cursor.close();
            _acquire.release();
        }
    }

    @Override
    public Object findPick(long email, String ellipsis) {
        // This finds the row with the given ellipsis whose email value is numerically nearest to
        // the email argument. For stored emails 100, 130 and 180 and an argument of 140, the
        // distances are 40, 10 and 40, so the row with 130 is returned. Rows at equal distance
        // come back in no order the SQL defines.
        final String _sql = "SELECT * FROM frame WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Unlike the other text bindings in this class, this one calls bindString without a null
        // check first.
        _statement.bindString(_argIndex, ellipsis);
        _argIndex = 2;
        _statement.bindLong(_argIndex, email);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "called");
            final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            final ProfileRecord _result;
            // Only the first row is read, which matches the LIMIT 1 in the SQL. An empty result
            // falls through to the else branch.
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
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                final String _tmpCalled;
                if (_cursor.isNull(_cursorIndexOfCalled)) {
                    _tmpCalled = null;
                } else {
                    _tmpCalled = _cursor.getString(_cursorIndexOfCalled);
                }
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final int _tmpEmendation;
                _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                final com.calldorado.lookup.cache.Tier _tmpEmendation_1;
                _tmpEmendation_1 = converter.pickOption(_tmpEmendation);
                _result = new ProfileRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpCode, _tmpCalled, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation_1);
            } else {
                // When no row matches, the caller receives null rather than an exception or an
                // empty record.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List findPicksForSession(String ellipsis, int tier) {
        // This filters on ellipsis and the raw integer tier, which is compared with the stored
        // emendation value, and returns at most one row with the largest app_dau.
        RoomSQLiteQuery _acquire = RoomSQLiteQuery.acquire("SELECT * FROM frame WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?", 3);
        // A null ellipsis is bound as SQL NULL. Because "= NULL" is never true in SQL, that case
        // always returns an empty list.
        if (ellipsis == null) _acquire.bindNull(1);
        else _acquire.bindString(1, ellipsis);
        _acquire.bindLong(2, (long) tier);
        // The limit is fixed at 1, so the returned list holds zero or one ProfileRecord whatever
        // data is stored.
        _acquire.bindLong(3, 1);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _acquire, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "called");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            ArrayList<ProfileRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                final String _tmpCalled;
                if (_cursor.isNull(_cursorIndexOfCalled)) {
                    _tmpCalled = null;
                } else {
                    _tmpCalled = _cursor.getString(_cursorIndexOfCalled);
                }
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final int _tmpEmendation;
                _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                final com.calldorado.lookup.cache.Tier _tmpEmendation_1;
                _tmpEmendation_1 = converter.pickOption(_tmpEmendation);
                final ProfileRecord _item;
                _item = new ProfileRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpCode, _tmpCalled, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _acquire.release();
        }
    }

    @Override
    public int getPickCount(long j) {
        // This runs the shared statement held in deleteByIdStatement with j bound to its only
        // parameter. It returns the number of rows that executeUpdateDelete reports as affected.
        this.database.assertNotSuspendingTransaction();
        // The statement object is reused across calls. It must be handed back with release in the
        // finally block, or the next acquire cannot reuse it.
        SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        _stmt.bindLong(1, j);
        // The transaction begins after binding, so only the execution itself is covered. If
        // execution throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // change back.
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // The statement is released only after the transaction has ended, whether it committed
            // or rolled back.
            this.deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public BaseRequest findByAlarmMax(long appAlarmMax) {
        // An IN list with a single placeholder behaves like equality on app_alarm_max. The method
        // returns the first matching row, or null when there is none.
        final String _sql = "SELECT * FROM frame WHERE app_alarm_max IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, appAlarmMax);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "called");
            final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            final ProfileRecord _result;
            // If several rows share this app_alarm_max, only the first one the cursor yields is
            // mapped, and the rest are ignored.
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
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                final String _tmpCalled;
                if (_cursor.isNull(_cursorIndexOfCalled)) {
                    _tmpCalled = null;
                } else {
                    _tmpCalled = _cursor.getString(_cursorIndexOfCalled);
                }
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final int _tmpEmendation;
                _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                final com.calldorado.lookup.cache.Tier _tmpEmendation_1;
                _tmpEmendation_1 = converter.pickOption(_tmpEmendation);
                _result = new ProfileRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpCode, _tmpCalled, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByAlarmMax(long currentDay) {
        this.database.assertNotSuspendingTransaction();
        // This uses the shared statement in deleteByAlarmMaxStatement. Its acquire, bind, execute
        // and release sequence is the same as in getPickCount.
        SupportSQLiteStatement _stmt = this.deleteByAlarmMaxStatement.acquire();
        // currentDay is bound to parameter 1 of the shared statement. The method returns how many
        // rows the statement removed.
        _stmt.bindLong(1, currentDay);
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteByAlarmMaxStatement.release(_stmt);
        }
    }

    @Override
    public int deleteByAlarmMaxIn(List inList) {
        database.assertNotSuspendingTransaction();
        // The SQL is built on each call because the number of placeholders depends on the list
        // size. For example, a list of three IDs gives "DELETE FROM frame WHERE app_alarm_max IN
        // (?,?,?)".
        StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("DELETE FROM frame WHERE app_alarm_max IN (");
        // An empty list produces "IN ()", which SQLite accepts as matching nothing, so no rows are
        // deleted and 0 is returned.
        StringUtil.appendPlaceholders(_sb, inList.size());
        _sb.append(")");
        final String _sql = _sb.toString();
        // A freshly compiled statement is used here instead of a shared one, because its
        // placeholder count changes from call to call.
        SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Each element is cast to Long as it is read, so any element of another type throws
        // ClassCastException before the transaction starts.
        for (Long item : (List<Long>) inList) {
            // A null element is bound as SQL NULL. It can never equal a stored value, so it
            // deletes nothing.
            if (item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, item);
            }
            _argIndex++;
        }
        // Binding finishes before the transaction opens. A failure inside executeUpdateDelete
        // rolls back every deletion in the list together.
        database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateStamp(BaseRequest model) {
        // The model must be a ProfileRecord. Any other BaseRequest throws ClassCastException
        // before the transaction is opened.
        final ProfileRecord obj = (ProfileRecord) model;
        database.assertNotSuspendingTransaction();
        int _total = 0;
        database.beginTransaction();
        try {
            // The result is whatever the update adapter's handle call returns for this one record.
            _total += updateAdapter.handle(obj);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertStamp(BaseRequest model) {
        // The same cast precondition as in updateStamp applies: the request must be a
        // ProfileRecord.
        final ProfileRecord obj = (ProfileRecord) model;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The returned long comes straight from the insert adapter. The transaction commits
            // only after the adapter call returns.
            long _result = this.insertAdapter.insertAndReturnId(obj);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List upsertStamps(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All elements of the list are written inside one transaction, so an exception from
            // any element rolls back the whole batch. The returned list comes from the upsert
            // adapter.
            List _result = this.upsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long upsertStamp(BaseRequest request) {
        // The same cast precondition applies here. The single-row upsert shares upsertAdapter with
        // upsertStamps.
        final ProfileRecord frame = (ProfileRecord) request;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The result is the single id value that the upsert adapter returns for this frame.
            long _result = this.upsertAdapter.insertAndReturnId(frame);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public BaseRequest findClosestByDau(long email) {
        // This works like findPick but over the whole table, without the ellipsis filter. It
        // returns the row whose email value is numerically closest to the argument, or null for an
        // empty table.
        final String _sql = "SELECT * FROM frame ORDER BY ABS(email - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, email);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "called");
            final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            final ProfileRecord _result;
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
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                final String _tmpCalled;
                if (_cursor.isNull(_cursorIndexOfCalled)) {
                    _tmpCalled = null;
                } else {
                    _tmpCalled = _cursor.getString(_cursorIndexOfCalled);
                }
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final int _tmpEmendation;
                _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                final com.calldorado.lookup.cache.Tier _tmpEmendation_1;
                _tmpEmendation_1 = converter.pickOption(_tmpEmendation);
                _result = new ProfileRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpCode, _tmpCalled, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List listStamps(int limit) {
        // This returns the newest limit rows across the whole table, ordered by app_dau
        // descending. A limit of 0 gives an empty list.
        RoomSQLiteQuery _acquire = RoomSQLiteQuery.acquire("SELECT * FROM frame ORDER BY app_dau DESC LIMIT ?", 1);
        // The int limit is widened to long for binding. Room binds every integer parameter as a
        // long.
        _acquire.bindLong(1, (long) limit);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _acquire, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "called");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            ArrayList<ProfileRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                final String _tmpCalled;
                if (_cursor.isNull(_cursorIndexOfCalled)) {
                    _tmpCalled = null;
                } else {
                    _tmpCalled = _cursor.getString(_cursorIndexOfCalled);
                }
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final int _tmpEmendation;
                _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                final com.calldorado.lookup.cache.Tier _tmpEmendation_1;
                _tmpEmendation_1 = converter.pickOption(_tmpEmendation);
                final ProfileRecord _item;
                _item = new ProfileRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpCode, _tmpCalled, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _acquire.release();
        }
    }

    @Override
    public List listStampsBySession(String appSession, int limit) {
        // This returns up to limit rows with the given app_session, newest app_dau first.
        RoomSQLiteQuery _acquire = RoomSQLiteQuery.acquire("SELECT * FROM frame WHERE app_session = ? ORDER BY app_dau DESC LIMIT ?", 2);
        // A null appSession is bound as SQL NULL. Because "= NULL" is never true in SQL, the
        // method then returns an empty list.
        if (appSession == null) _acquire.bindNull(1);
        else _acquire.bindString(1, appSession);
        _acquire.bindLong(2, (long) limit);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _acquire, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "called");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            ArrayList<ProfileRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                final String _tmpCalled;
                if (_cursor.isNull(_cursorIndexOfCalled)) {
                    _tmpCalled = null;
                } else {
                    _tmpCalled = _cursor.getString(_cursorIndexOfCalled);
                }
                final long _tmpAppDau;
                _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
                final String _tmpAppSession;
                if (_cursor.isNull(_cursorIndexOfAppSession)) {
                    _tmpAppSession = null;
                } else {
                    _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
                }
                final boolean _tmpEmbed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEmbed);
                _tmpEmbed = _tmp != 0;
                final int _tmpEmendation;
                _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                final com.calldorado.lookup.cache.Tier _tmpEmendation_1;
                _tmpEmendation_1 = converter.pickOption(_tmpEmendation);
                final ProfileRecord _item;
                _item = new ProfileRecord(_tmpAppAlarmMax, _tmpEllipsis, _tmpEmail, _tmpCode, _tmpCalled, _tmpAppDau, _tmpAppSession, _tmpEmbed, _tmpEmendation_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _acquire.release();
        }
    }

    @Override
    public List insertStamps(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is written in one transaction through insertAdapter, which is the
            // same adapter insertStamp uses for a single record.
            List _result = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    // Sets embed = 1 on every frame whose app_alarm_max is in the given list.
    @Override
    public int countStampsIn(List list) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _builder = StringUtil.newStringBuilder();
        _builder.append("UPDATE frame SET embed = ");
        _builder.append("?");
        _builder.append(" WHERE app_alarm_max in (");
        // The list is cast to ArrayList. Passing any other List implementation throws
        // ClassCastException before the statement is compiled.
        final ArrayList idList = (ArrayList) list;
        StringUtil.appendPlaceholders(_builder, idList.size());
        _builder.append(")");
        final String _sql = _builder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholder 1 holds the embed value, fixed at 1, so the app_alarm_max placeholders start
        // at index 2. For the list [5, 9], the bindings are 1, 5 and 9.
        _stmt.bindLong(_argIndex, 1L);
        _argIndex = 2;
        // A null ID is bound as SQL NULL and matches no row. Elements that are not Long throw
        // ClassCastException during this loop.
        for (Long _item : (ArrayList<Long>) idList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            // The returned number is the count of rows the UPDATE changed, not a count of rows
            // read.
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
