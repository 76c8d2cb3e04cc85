/*
 * Reads and writes rows of the recent_actions table through a Room database, turning each row into
 * a RecentAction. Read methods bind parameters into a pooled RoomSQLiteQuery and run it. They then
 * map every column by name onto the ten-argument RecentAction constructor, turning the stored
 * emendation int into a Tier through the shared OptionPicker, and release the cursor and query in
 * finally. Write methods either hand the entity to an insert, upsert or update adapter or run a
 * prepared or freshly compiled UPDATE/DELETE, each inside its own transaction that is marked
 * successful only after the statement returns. Every method first calls Room's
 * assertNotSuspendingTransaction, which Room uses to reject blocking calls made from inside a
 * suspending transaction.
 */
package com.calldorado.lookup.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.events.RecentAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the AbstractCommand operations against recent_actions; the adapters and prepared
 * statements are built once in the constructor and then reused by every call on this instance.
 */
public final class RecentActionDao extends AbstractCommand {
    /**
     * Every query, compiled statement and transaction in this class goes through this database, so
     * all reads and writes share its connection handling and transaction state.
     */
    public final androidx.room.RoomDatabase database;
    /**
     * Converts the integer stored in the emendation column into a Tier; the one instance is shared
     * by every read method when it builds a RecentAction.
     */
    public final OptionPicker optionPicker = new OptionPicker();
    public final RecentActionInsertIgnoreAdapter insertAdapter;
    public final RecentActionInsertReplaceAdapter upsertAdapter;
    public final RecentActionDeleteAdapter deleteAdapter;
    public final RecentActionUpdateAdapter updateAdapter;
    public final DeleteByDauList clearAllStatement;
    /**
     * Prepared statement with a single long parameter, run by deleteByAlarmMax; it is acquired and
     * released on each call so its compiled form is reused rather than rebuilt.
     */
    public final DeleteOlderThanDau deleteByAlarmMaxStatement;
    public final DeleteByAlarmMax updateEmbedStatement;
    public final DeleteBySession deleteAllStatement;
    /**
     * Prepared statement with a single long parameter, run by getPickCount, whose result is the
     * number of rows the statement affected.
     */
    public final DeleteEmbedBeforeDau deleteByIdStatement;

    public RecentActionDao(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new RecentActionInsertIgnoreAdapter(this, database);
        this.upsertAdapter = new RecentActionInsertReplaceAdapter(this, database);
        this.deleteAdapter = new RecentActionDeleteAdapter(database);
        this.updateAdapter = new RecentActionUpdateAdapter(this, database);
        this.clearAllStatement = new DeleteByDauList(database);
        this.deleteByAlarmMaxStatement = new DeleteOlderThanDau(database);
        this.updateEmbedStatement = new DeleteByAlarmMax(database);
        this.deleteAllStatement = new DeleteBySession(database);
        new DeleteAllRecentActions(database);
        this.deleteByIdStatement = new DeleteEmbedBeforeDau(database);
    }

    /**
     * Returns the row with the highest app_dau whose ellipsis and emendation both match, wrapped
     * in a list of zero or one element because the LIMIT parameter is bound to 1. Example: two
     * rows with ellipsis "a" and emendation 2 and app_dau 10 and 20 give a list holding only the
     * app_dau 20 row.
     */
    @Override
    public final List findPicksForSession(String ellipsis, int emendationValue) {
        String _sql = "SELECT * FROM recent_actions WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,3);
        // A null ellipsis is bound as SQL NULL, and since "ellipsis = NULL" is never true in SQL,
        // such a call returns an empty list rather than the rows whose ellipsis is null.
        if (ellipsis == null) {
            _statement.bindNull(1);
        }
        else {
            _statement.bindString(1,ellipsis);
        }
        _statement.bindLong(2,emendationValue);
        // at most one row
        _statement.bindLong(3,1);
        this.database.assertNotSuspendingTransaction();
        // The false argument uses the live cursor without copying it into memory, and null means
        // no cancellation signal is attached to the query.
        Cursor _cursor = DBUtil.query(this.database,_statement,false,null);
        try {
            // Columns are located by name once before the loop, so a missing column throws here
            // instead of the loop reading values from the wrong index.
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor,"app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor,"ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor,"email");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor,"app_session");
            int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor,"deleted_action");
            int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor,"loading");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor,"app_dau");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor,"embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor,"emendation");
            int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor,"critical");
            // getCount sizes the list up front; with LIMIT 1 it is at most one.
            List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _item = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                String _item2 = _cursor.isNull(_cursorIndexOfEllipsis) ? null : _cursor.getString(_cursorIndexOfEllipsis);
                long _item3 = _cursor.getLong(_cursorIndexOfEmail);
                String _item4 = _cursor.isNull(_cursorIndexOfAppSession) ? null : _cursor.getString(_cursorIndexOfAppSession);
                String _item5 = _cursor.isNull(_cursorIndexOfDeletedAction) ? null : _cursor.getString(_cursorIndexOfDeletedAction);
                String _item6 = _cursor.isNull(_cursorIndexOfLoading) ? null : _cursor.getString(_cursorIndexOfLoading);
                long _item7 = _cursor.getLong(_cursorIndexOfAppDau);
                // embed is stored as an integer and any non-zero value reads as true.
                boolean _item8 = _cursor.getInt(_cursorIndexOfEmbed) != 0;
                int _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                // The raw emendation int is turned into a Tier here, so the RecentAction never
                // sees the stored number directly.
                Tier _item9 = this.optionPicker.pickOption(_tmpEmendation);
                String _item10 = _cursor.isNull(_cursorIndexOfCritical) ? null : _cursor.getString(_cursorIndexOfCritical);
                // Argument order must follow app_alarm_max, ellipsis, email, app_session,
                // deleted_action, loading, app_dau, embed, emendation as Tier, critical; several
                // neighbours share a type, so swapping two of them still compiles but stores
                // values in the wrong fields.
                RecentAction _item11 = new RecentAction(_item,_item2,_item3,_item4,_item5,_item6,_item7,_item8,_item9,_item10);
                _result.add(_item11);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the statement held in deleteByAlarmMaxStatement with alarmId as its only parameter and
     * returns the number of rows it changed.
     */
    @Override
    public final int deleteByAlarmMax(long alarmId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByAlarmMaxStatement.acquire();
        _stmt.bindLong(1,alarmId);
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // The shared statement is released only after the transaction ends, so no other call
            // can rebind it while this one is still running.
            this.deleteByAlarmMaxStatement.release(_stmt);
        }
    }

    /**
     * Among rows with the given ellipsis, returns the one whose email value is closest to target,
     * or null when no row matches. Example: target 100 with emails 90 and 115 gives distances 10
     * and 15, so the email 90 row is returned. Equal distances have no tiebreak in the ORDER BY,
     * so which tied row comes back is up to SQLite.
     */
    @Override
    public final Object findPick(long target, String ellipsis) {
        int _tmpEmendation;
        String _sql = "SELECT * FROM recent_actions WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,2);
        _statement.bindString(1,ellipsis);
        _statement.bindLong(2,target);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database,_statement,false,null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor,"app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor,"ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor,"email");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor,"app_session");
            int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor,"deleted_action");
            int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor,"loading");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor,"app_dau");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor,"embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor,"emendation");
            int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor,"critical");
            RecentAction _result = null;
            // moveToFirst is false on an empty result, which leaves _result as null; only the
            // first row is ever read because of LIMIT 1.
            if (_cursor.moveToFirst()) {
                long _item;
                _item = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                String _item2 = _cursor.isNull(_cursorIndexOfEllipsis) ? null : _cursor.getString(_cursorIndexOfEllipsis);
                long _item3 = _cursor.getLong(_cursorIndexOfEmail);
                String _item4 = _cursor.isNull(_cursorIndexOfAppSession) ? null : _cursor.getString(_cursorIndexOfAppSession);
                String _item5 = _cursor.isNull(_cursorIndexOfDeletedAction) ? null : _cursor.getString(_cursorIndexOfDeletedAction);
                String _item6 = _cursor.isNull(_cursorIndexOfLoading) ? null : _cursor.getString(_cursorIndexOfLoading);
                long _item7 = _cursor.getLong(_cursorIndexOfAppDau);
                boolean _item8 = _cursor.getInt(_cursorIndexOfEmbed) != 0;
                _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                Tier _item9 = this.optionPicker.pickOption(_tmpEmendation);
                String _item10 = _cursor.isNull(_cursorIndexOfCritical) ? null : _cursor.getString(_cursorIndexOfCritical);
                _result = new RecentAction(_item,_item2,_item3,_item4,_item5,_item6,_item7,_item8,_item9,_item10);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets embed to 1 on every row whose app_alarm_max appears in the given list and returns the
     * number of rows updated; those rows then stop appearing in listFirstStamps.
     */
    @Override
    public final int countStampsIn(List _lookupConstraints) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE recent_actions SET embed = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE app_alarm_max in (");
        // The argument is cast to ArrayList, so a caller must pass an ArrayList; any other List
        // implementation throws ClassCastException before any SQL runs.
        ArrayList _ids = (ArrayList) _lookupConstraints;
        // One placeholder is added per list element. Example: ids [5, 9] produce "UPDATE
        // recent_actions SET embed = ? WHERE app_alarm_max in (?,?)".
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder,_ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The SQL text depends on the list length, so it is compiled on every call instead of
        // using one of the shared prepared statements.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // Parameter 1 is the embed value, so the ids start at index 2. Example: [5, 9] binds 1 at
        // index 1, 5 at index 2 and 9 at index 3.
        _stmt.bindLong(_argIndex,1);
        _argIndex=2;
        for (Long _item : (ArrayList<Long>) _ids) {
            // A null id is bound as NULL, which an IN list never matches, so it updates nothing
            // but still takes a placeholder.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex,_item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Casts obj to RecentAction, so any other BaseRequest throws ClassCastException. It then
     * passes the entity to updateAdapter inside a transaction and returns the count that handle
     * reports.
     */
    @Override
    public final int updateStamp(BaseRequest obj) {
        RecentAction action = (RecentAction) obj;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int _total = this.updateAdapter.handle(action);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same nearest-value lookup as findPick but over the whole table with no ellipsis filter; the
     * dau argument is compared against the email column, not app_dau. Returns null when the table
     * is empty.
     */
    @Override
    public final BaseRequest findClosestByDau(long dau) {
        String _sql = "SELECT * FROM recent_actions ORDER BY ABS(email - ?) ASC LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, dau);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
            int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
            RecentAction _result = null;
            if (_cursor.moveToFirst()) {
                long _item = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                String _item2 = _cursor.isNull(_cursorIndexOfEllipsis) ? null : _cursor.getString(_cursorIndexOfEllipsis);
                long _item3 = _cursor.getLong(_cursorIndexOfEmail);
                String _item4 = _cursor.isNull(_cursorIndexOfAppSession) ? null : _cursor.getString(_cursorIndexOfAppSession);
                String _item5 = _cursor.isNull(_cursorIndexOfDeletedAction) ? null : _cursor.getString(_cursorIndexOfDeletedAction);
                String _item6 = _cursor.isNull(_cursorIndexOfLoading) ? null : _cursor.getString(_cursorIndexOfLoading);
                long _item7 = _cursor.getLong(_cursorIndexOfAppDau);
                boolean _item8 = _cursor.getInt(_cursorIndexOfEmbed) != 0;
                int _raw = _cursor.getInt(_cursorIndexOfEmendation);
                Tier _item9 = this.optionPicker.pickOption(_raw);
                String _item10 = _cursor.isNull(_cursorIndexOfCritical) ? null : _cursor.getString(_cursorIndexOfCritical);
                _result = new RecentAction(_item, _item2, _item3, _item4, _item5, _item6, _item7, _item8, _item9, _item10);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every row whose app_alarm_max is in the list and returns how many were removed. Here
     * the ids start at parameter index 1, because there is no leading SET value as in
     * countStampsIn.
     */
    @Override
    public final int deleteByAlarmMaxIn(List _lookupConstraints) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM recent_actions WHERE app_alarm_max IN (");
        // Example: [5, 9] yields "DELETE FROM recent_actions WHERE app_alarm_max IN (?,?)", with 5
        // bound at index 1 and 9 at index 2; the statement is compiled fresh because its text
        // varies with the list size.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _lookupConstraints.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : (List<Long>) _lookupConstraints) {
            // A null element is bound as NULL and removes no row, since NULL never matches inside
            // IN.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Executes deleteByIdStatement with id as its single parameter inside a transaction and
     * returns the number of rows that statement affected; no SELECT runs here.
     */
    @Override
    public final int getPickCount(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        _stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Returns up to n rows with embed equal to 0, newest app_dau first. n is the SQLite LIMIT, so
     * 0 gives an empty list and a negative value removes the limit. Rows marked by countStampsIn
     * have embed 1 and are left out.
     */
    @Override
    public final List listFirstStamps(int n) {
        String _sql = "SELECT * FROM recent_actions WHERE embed = ? ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // only rows that are not embedded yet
        _statement.bindLong(1, 0);
        _statement.bindLong(2, n);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
            int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
            List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _item = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                String _item2 = _cursor.isNull(_cursorIndexOfEllipsis) ? null : _cursor.getString(_cursorIndexOfEllipsis);
                long _item3 = _cursor.getLong(_cursorIndexOfEmail);
                String _item4 = _cursor.isNull(_cursorIndexOfAppSession) ? null : _cursor.getString(_cursorIndexOfAppSession);
                String _item5 = _cursor.isNull(_cursorIndexOfDeletedAction) ? null : _cursor.getString(_cursorIndexOfDeletedAction);
                String _item6 = _cursor.isNull(_cursorIndexOfLoading) ? null : _cursor.getString(_cursorIndexOfLoading);
                long _item7 = _cursor.getLong(_cursorIndexOfAppDau);
                boolean _item8 = _cursor.getInt(_cursorIndexOfEmbed) != 0;
                int _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                Tier _item9 = this.optionPicker.pickOption(_tmpEmendation);
                String _item10 = _cursor.isNull(_cursorIndexOfCritical) ? null : _cursor.getString(_cursorIndexOfCritical);
                RecentAction _item11 = new RecentAction(_item, _item2, _item3, _item4, _item5, _item6, _item7, _item8, _item9, _item10);
                _result.add(_item11);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to n rows regardless of embed, ordered by app_dau from newest to oldest; the same
     * LIMIT rules as listFirstStamps apply to n.
     */
    @Override
    public final List listStamps(int n) {
        String _sql = "SELECT * FROM recent_actions ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
            int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
            List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _item = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                String _item2 = _cursor.isNull(_cursorIndexOfEllipsis) ? null : _cursor.getString(_cursorIndexOfEllipsis);
                long _item3 = _cursor.getLong(_cursorIndexOfEmail);
                String _item4 = _cursor.isNull(_cursorIndexOfAppSession) ? null : _cursor.getString(_cursorIndexOfAppSession);
                String _item5 = _cursor.isNull(_cursorIndexOfDeletedAction) ? null : _cursor.getString(_cursorIndexOfDeletedAction);
                String _item6 = _cursor.isNull(_cursorIndexOfLoading) ? null : _cursor.getString(_cursorIndexOfLoading);
                long _item7 = _cursor.getLong(_cursorIndexOfAppDau);
                boolean _item8 = _cursor.getInt(_cursorIndexOfEmbed) != 0;
                int _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                Tier _item9 = this.optionPicker.pickOption(_tmpEmendation);
                String _item10 = _cursor.isNull(_cursorIndexOfCritical) ? null : _cursor.getString(_cursorIndexOfCritical);
                RecentAction _item11 = new RecentAction(_item, _item2, _item3, _item4, _item5, _item6, _item7, _item8, _item9, _item10);
                _result.add(_item11);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Casts obj to RecentAction and inserts it through insertAdapter, returning the row id the
     * adapter reports. The insert is committed only if the adapter call returns without throwing.
     */
    @Override
    public final long insertStamp(BaseRequest obj) {
        RecentAction action = (RecentAction) obj;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long row = this.insertAdapter.insertAndReturnId(action);
            this.database.setTransactionSuccessful();
            return row;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The whole list is inserted in one transaction, so an exception on any element rolls back
     * every row of the call; the returned list holds the ids the adapter reports.
     */
    @Override
    public final List insertStamps(List actions) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List ids = this.insertAdapter.insertAndReturnIdsList(actions);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up a row by app_alarm_max; the parameter named dau is the app_alarm_max value. An IN
     * list with one placeholder behaves like equality. Only the first cursor row is mapped, and
     * null comes back when nothing matches.
     */
    @Override
    public final BaseRequest findByAlarmMax(long dau) {
        String _sql = "SELECT * FROM recent_actions WHERE app_alarm_max IN (?)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, dau);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
            int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
            RecentAction _result = null;
            if (_cursor.moveToFirst()) {
                long _item = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                String _item2 = _cursor.isNull(_cursorIndexOfEllipsis) ? null : _cursor.getString(_cursorIndexOfEllipsis);
                long _item3 = _cursor.getLong(_cursorIndexOfEmail);
                String _item4 = _cursor.isNull(_cursorIndexOfAppSession) ? null : _cursor.getString(_cursorIndexOfAppSession);
                String _item5 = _cursor.isNull(_cursorIndexOfDeletedAction) ? null : _cursor.getString(_cursorIndexOfDeletedAction);
                String _item6 = _cursor.isNull(_cursorIndexOfLoading) ? null : _cursor.getString(_cursorIndexOfLoading);
                long _item7 = _cursor.getLong(_cursorIndexOfAppDau);
                boolean _item8 = _cursor.getInt(_cursorIndexOfEmbed) != 0;
                int _raw = _cursor.getInt(_cursorIndexOfEmendation);
                Tier _item9 = this.optionPicker.pickOption(_raw);
                String _item10 = _cursor.isNull(_cursorIndexOfCritical) ? null : _cursor.getString(_cursorIndexOfCritical);
                _result = new RecentAction(_item, _item2, _item3, _item4, _item5, _item6, _item7, _item8, _item9, _item10);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same flow as insertStamps but through upsertAdapter. All elements share one transaction, so
     * a failure on any of them undoes the whole batch.
     */
    @Override
    public final List upsertStamps(List actions) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List ids = this.upsertAdapter.insertAndReturnIdsList(actions);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same flow as insertStamp but through upsertAdapter: it casts obj to RecentAction, writes it
     * in its own transaction and returns the row id the adapter reports.
     */
    @Override
    public final long upsertStamp(BaseRequest obj) {
        RecentAction action = (RecentAction) obj;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long row = this.upsertAdapter.insertAndReturnId(action);
            this.database.setTransactionSuccessful();
            return row;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to n rows whose app_session equals the given session, newest app_dau first, with
     * the same LIMIT rules as listStamps.
     */
    @Override
    public final List listStampsBySession(String session, int n) {
        String _sql = "SELECT * FROM recent_actions WHERE app_session = ? ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,2);
        // A null session is bound as SQL NULL, and "app_session = NULL" is never true, so such a
        // call yields an empty list.
        if (session == null) {
            _statement.bindNull(1);
        }
        else {
            _statement.bindString(1,session);
        }
        _statement.bindLong(2,n);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database,_statement,false,null);
        try {
            int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor,"app_alarm_max");
            int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor,"ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor,"email");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor,"app_session");
            int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor,"deleted_action");
            int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor,"loading");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor,"app_dau");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor,"embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor,"emendation");
            int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor,"critical");
            List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _item = _cursor.getLong(_cursorIndexOfAppAlarmMax);
                String _item2 = _cursor.isNull(_cursorIndexOfEllipsis) ? null : _cursor.getString(_cursorIndexOfEllipsis);
                long _item3 = _cursor.getLong(_cursorIndexOfEmail);
                String _item4 = _cursor.isNull(_cursorIndexOfAppSession) ? null : _cursor.getString(_cursorIndexOfAppSession);
                String _item5 = _cursor.isNull(_cursorIndexOfDeletedAction) ? null : _cursor.getString(_cursorIndexOfDeletedAction);
                String _item6 = _cursor.isNull(_cursorIndexOfLoading) ? null : _cursor.getString(_cursorIndexOfLoading);
                long _item7 = _cursor.getLong(_cursorIndexOfAppDau);
                // As in the other readers, a non-zero embed integer becomes true, and the next
                // lines map emendation to a Tier before the RecentAction is built.
                boolean _item8 = _cursor.getInt(_cursorIndexOfEmbed) != 0;
                int _tmpEmendation = _cursor.getInt(_cursorIndexOfEmendation);
                Tier _item9 = this.optionPicker.pickOption(_tmpEmendation);
                String _item10 = _cursor.isNull(_cursorIndexOfCritical) ? null : _cursor.getString(_cursorIndexOfCritical);
                RecentAction _item11 = new RecentAction(_item,_item2,_item3,_item4,_item5,_item6,_item7,_item8,_item9,_item10);
                _result.add(_item11);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
