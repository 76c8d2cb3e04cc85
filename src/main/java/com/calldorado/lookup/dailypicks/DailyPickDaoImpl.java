/*
 * Maps rows of the daily_picks table to ScheduleParams objects and writes them back through one
 * Room database. Read methods run a SELECT, look up each column index once, then build one
 * ScheduleParams per row, keeping SQL NULL as Java null and turning the keyboard_styles integer
 * into a Boolean. Write methods pass entities or lists to helper objects built in the constructor
 * on the same database. Each write runs inside beginTransaction, setTransactionSuccessful and
 * endTransaction, so an exception before the success mark rolls the whole write back. Several
 * public methods simply run another method of this class inside such a transaction.
 */
package com.calldorado.lookup.dailypicks;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.dao2.ScheduleParams;
import com.calldorado.lookup.dispatch2.BaseRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DailyPickDaoImpl extends AbstractCommand {
   /**
    * Shared by every query, helper and transaction in this class; the helpers below are built on
    * this same instance, so they all run in one transaction when a caller opens one.
    */
   public final RoomDatabase database;

   /**
    * Used by upsertStamp and upsertStamps for both single and list writes, which return row ids.
    */
   public final DailyPicksUpsert insertAdapter;

   /**
    * Used by insertStamp and insertStamps, so the plain insert methods go through this helper and
    * not the one above.
    */
   public final DailyPicksInsertIgnore replaceAdapter;

   public final DailyPicksDeleteEntity deleteAdapter;

   public final DailyPicksUpdate updateAdapter;

   public final DailyPicksDeleteByDau upsertAdapter;

   /**
    * Supplies a pooled statement with one bound parameter for deleteByAlarmMax; it must be
    * released after each use so the next call can acquire it again.
    */
   public final DailyPicksDeleteDauBelow deleteByAlarmStatement;

   public final DailyPicksDeleteByAlarmMax clearStatement;

   public final DailyPicksDeleteBySession updateStatement;

   public DailyPickDaoImpl(RoomDatabase __db) {
      // The database is stored before the helpers are built so every helper wraps the same
      // instance the queries use.
      this.database = __db;
      this.insertAdapter = new DailyPicksUpsert(__db);
      this.replaceAdapter = new DailyPicksInsertIgnore(__db);
      this.deleteAdapter = new DailyPicksDeleteEntity(__db);
      this.updateAdapter = new DailyPicksUpdate(__db);
      this.upsertAdapter = new DailyPicksDeleteByDau(__db);
      this.deleteByAlarmStatement = new DailyPicksDeleteDauBelow(__db);
      this.clearStatement = new DailyPicksDeleteByAlarmMax(__db);
      this.updateStatement = new DailyPicksDeleteBySession(__db);
      // Created but not kept
      new DailyPicksDeleteAll(__db);
   }

   /**
    * Returns up to limit rows in whatever order SQLite yields them, because the query has no ORDER
    * BY. A limit of 0 gives an empty list; in SQLite a negative LIMIT means no cap, so -1 returns
    * every row.
    */
   @Override
   public final List listStamps(int limit) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM daily_picks LIMIT ?", 1);
      _statement.bindLong(1, (long) limit);
      // Throws if called from inside a coroutine-style suspending transaction, where a blocking
      // query on this thread is not allowed.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         // Indices are resolved once before the loop; getColumnIndexOrThrow throws if the table
         // lacks a named column, so a schema change fails here and not while reading a row.
         int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
         int _cursorIndexOfAnalysisExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis_extra");
         int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
         int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
         int _cursorIndexOfHotones = CursorUtil.getColumnIndexOrThrow(_cursor, "hotones");
         int _cursorIndexOfCommunication = CursorUtil.getColumnIndexOrThrow(_cursor, "communication");
         int _cursorIndexOfKaraoke = CursorUtil.getColumnIndexOrThrow(_cursor, "karaoke");
         int _cursorIndexOfKeyboardStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboard_styles");
         // The cursor count sizes the list up front, so the list never has to grow while rows are
         // added.
         ArrayList _result = new ArrayList(_cursor.getCount());
         while(_cursor.moveToNext()) {
            ScheduleParams _item;
            // app_alarm_max and app_dau are read as plain long with no null check, while the other
            // nullable columns are checked first and become null.
            long _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
            String _tmpAnalysisExtra;
            if (_cursor.isNull(_cursorIndexOfAnalysisExtra)) {
               _tmpAnalysisExtra = null;
            } else {
               _tmpAnalysisExtra = _cursor.getString(_cursorIndexOfAnalysisExtra);
            }
            long _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
            String _tmpAppSession;
            if (_cursor.isNull(_cursorIndexOfAppSession)) {
               _tmpAppSession = null;
            } else {
               _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
            }
            Long _tmpHotones;
            if (_cursor.isNull(_cursorIndexOfHotones)) {
               _tmpHotones = null;
            } else {
               _tmpHotones = _cursor.getLong(_cursorIndexOfHotones);
            }
            String _tmpCommunication;
            if (_cursor.isNull(_cursorIndexOfCommunication)) {
               _tmpCommunication = null;
            } else {
               _tmpCommunication = _cursor.getString(_cursorIndexOfCommunication);
            }
            Long _tmpKaraoke;
            if (_cursor.isNull(_cursorIndexOfKaraoke)) {
               _tmpKaraoke = null;
            } else {
               _tmpKaraoke = _cursor.getLong(_cursorIndexOfKaraoke);
            }
            // keyboard_styles holds an integer: NULL stays null, 0 becomes false and any other
            // value becomes true, so a stored 2 reads as true.
            Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfKeyboardStyles)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getInt(_cursorIndexOfKeyboardStyles);
            }
            Boolean _tmpKeyboardStyles;
            if(_tmp == null) {
               _tmpKeyboardStyles = null;
            } else {
               _tmpKeyboardStyles = _tmp != 0;
            }
            _item = new ScheduleParams(_tmpAppAlarmMax, _tmpAnalysisExtra, _tmpAppDau, _tmpAppSession, _tmpHotones, _tmpCommunication, _tmpKaraoke, _tmpKeyboardStyles);
            _result.add(_item);
         }
         ArrayList arrayList = _result;
         return arrayList;
      } finally {
         // Runs even if a column lookup throws, so the cursor is always closed and the query
         // object is returned to Room's pool.
         _cursor.close();
         _statement.release();
      }
   }

   // Returns the row whose app_dau is nearest to the given value, or null.
   @Override
   public final ScheduleParams findClosestByDau(long l) {
      // Sorts by the distance from app_dau to the argument. With rows whose app_dau is 100 and 130
      // and an argument of 120, the distances are 20 and 10, so the 130 row wins. Between equal
      // distances SQLite picks without a defined order.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM daily_picks ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
      _statement.bindLong(1, l);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
         int _cursorIndexOfAnalysisExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis_extra");
         int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
         int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
         int _cursorIndexOfHotones = CursorUtil.getColumnIndexOrThrow(_cursor, "hotones");
         int _cursorIndexOfCommunication = CursorUtil.getColumnIndexOrThrow(_cursor, "communication");
         int _cursorIndexOfKaraoke = CursorUtil.getColumnIndexOrThrow(_cursor, "karaoke");
         int _cursorIndexOfKeyboardStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboard_styles");
         // Stays null when the table is empty, and that null is what the method returns.
         Object _result = null;
         if (_cursor.moveToFirst()) {
            ScheduleParams _tmp;
            long _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
            String _tmpAnalysisExtra;
            if (_cursor.isNull(_cursorIndexOfAnalysisExtra)) {
               _tmpAnalysisExtra = null;
            } else {
               _tmpAnalysisExtra = _cursor.getString(_cursorIndexOfAnalysisExtra);
            }
            long _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
            String _tmpAppSession;
            if (_cursor.isNull(_cursorIndexOfAppSession)) {
               _tmpAppSession = null;
            } else {
               _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
            }
            Long _tmpHotones;
            if (_cursor.isNull(_cursorIndexOfHotones)) {
               _tmpHotones = null;
            } else {
               _tmpHotones = _cursor.getLong(_cursorIndexOfHotones);
            }
            String _tmpCommunication;
            if (_cursor.isNull(_cursorIndexOfCommunication)) {
               _tmpCommunication = null;
            } else {
               _tmpCommunication = _cursor.getString(_cursorIndexOfCommunication);
            }
            Long _tmpKaraoke;
            if (_cursor.isNull(_cursorIndexOfKaraoke)) {
               _tmpKaraoke = null;
            } else {
               _tmpKaraoke = _cursor.getLong(_cursorIndexOfKaraoke);
            }
            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfKeyboardStyles)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getInt(_cursorIndexOfKeyboardStyles);
            }
            Boolean _tmpKeyboardStyles;
            if(_tmp_1 == null) {
               _tmpKeyboardStyles = null;
            } else {
               _tmpKeyboardStyles = _tmp_1 != 0;
            }
            _tmp = new ScheduleParams(_tmpAppAlarmMax, _tmpAnalysisExtra, _tmpAppDau, _tmpAppSession, _tmpHotones, _tmpCommunication, _tmpKaraoke, _tmpKeyboardStyles);
            _result = _tmp;
         }
         return (ScheduleParams)_result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   // Ignores both arguments and returns at most one row.
   @Override
   public final List findPicksForSession(String appSession, int limit) {
      // The listStamps call opens and closes its own cursor inside this transaction, so the read
      // sees one consistent state of the table.
      this.database.beginTransaction();
      List list;
      try {
         list = this.listStamps(1);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return list;
   }

   /**
    * Writes the whole list in one transaction and returns the helper's list of row ids; if any
    * element fails, nothing from the list is kept.
    */
   @Override
   public final List insertStamps(List stamps) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      List list;
      try {
         list = this.replaceAdapter.insertAndReturnIdsList(stamps);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return list;
   }

   /**
    * Same transaction pattern as insertStamps but through insertAdapter, returning that helper's
    * id list.
    */
   @Override
   public final List upsertStamps(List stamps) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      List list;
      try {
         list = this.insertAdapter.insertAndReturnIdsList(stamps);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return list;
   }

   @Override
   public final int countStampsIn(List sessions) {
      return 0;
   }

   @Override
   public final int getPickCount(long alarmId) {
      return 0;
   }

   /**
    * The argument is cast to ScheduleParams, so any other BaseRequest throws ClassCastException
    * before the transaction starts. The returned count comes from the update helper's handle call.
    */
   @Override
   public final int updateStamp(BaseRequest item) {
      ScheduleParams pick = (ScheduleParams)item;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      int count;
      try {
         count = this.updateAdapter.handle(pick) + 0;
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return count;
   }

   /**
    * Returns the row id reported by replaceAdapter for the single inserted entity, after the
    * transaction commits.
    */
   @Override
   public final long insertStamp(BaseRequest item) {
      ScheduleParams pick = (ScheduleParams)item;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      long rowId;
      try {
         rowId = this.replaceAdapter.insertAndReturnId(pick);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return rowId;
   }

   /**
    * Single-entity counterpart of upsertStamps, with the same cast to ScheduleParams as
    * updateStamp.
    */
   @Override
   public final long upsertStamp(BaseRequest item) {
      ScheduleParams pick = (ScheduleParams)item;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      long rowId;
      try {
         rowId = this.insertAdapter.insertAndReturnId(pick);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return rowId;
   }

   /**
    * IN with a single placeholder matches the same rows as equality on app_alarm_max. Only the
    * first matching row is mapped, and no match gives null.
    */
   @Override
   public final BaseRequest findByAlarmMax(long alarmMax) {
      boolean defaultFlag = true;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM daily_picks WHERE app_alarm_max IN (?)", 1);
      _statement.bindLong(1, alarmMax);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
         int _cursorIndexOfAnalysisExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis_extra");
         int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
         int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
         int _cursorIndexOfHotones = CursorUtil.getColumnIndexOrThrow(_cursor, "hotones");
         int _cursorIndexOfCommunication = CursorUtil.getColumnIndexOrThrow(_cursor, "communication");
         int _cursorIndexOfKaraoke = CursorUtil.getColumnIndexOrThrow(_cursor, "karaoke");
         int _cursorIndexOfKeyboardStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboard_styles");
         Object _result = null;
         if (_cursor.moveToFirst()) {
            ScheduleParams _tmp;
            long _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
            String _tmpAnalysisExtra;
            if (_cursor.isNull(_cursorIndexOfAnalysisExtra)) {
               _tmpAnalysisExtra = null;
            } else {
               _tmpAnalysisExtra = _cursor.getString(_cursorIndexOfAnalysisExtra);
            }
            long _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
            String _tmpAppSession;
            if (_cursor.isNull(_cursorIndexOfAppSession)) {
               _tmpAppSession = null;
            } else {
               _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
            }
            Long _tmpHotones;
            if (_cursor.isNull(_cursorIndexOfHotones)) {
               _tmpHotones = null;
            } else {
               _tmpHotones = _cursor.getLong(_cursorIndexOfHotones);
            }
            String _tmpCommunication;
            if (_cursor.isNull(_cursorIndexOfCommunication)) {
               _tmpCommunication = null;
            } else {
               _tmpCommunication = _cursor.getString(_cursorIndexOfCommunication);
            }
            Long _tmpKaraoke;
            if (_cursor.isNull(_cursorIndexOfKaraoke)) {
               _tmpKaraoke = null;
            } else {
               _tmpKaraoke = _cursor.getLong(_cursorIndexOfKaraoke);
            }
            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfKeyboardStyles)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getInt(_cursorIndexOfKeyboardStyles);
            }
            Boolean _tmpKeyboardStyles;
            if(_tmp_1 == null) {
               _tmpKeyboardStyles = null;
            } else {
               // Starts from true and switches to false only for 0, which gives the same Boolean
               // mapping as the other readers: 0 maps to false, any other value to true.
               boolean _flag = defaultFlag;
               if(_tmp_1 == 0) {
                  _flag = false;
               }

               _tmpKeyboardStyles = _flag;
            }
            _tmp = new ScheduleParams(_tmpAppAlarmMax, _tmpAnalysisExtra, _tmpAppDau, _tmpAppSession, _tmpHotones, _tmpCommunication, _tmpKaraoke, _tmpKeyboardStyles);
            _result = _tmp;
         }
         return (BaseRequest)_result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Runs findClosestByDau for dau inside a transaction; the result is the nearest row or null.
    */
   @Override
   public final Object findPick(long dau, String appSession) {
      this.database.beginTransaction();
      ScheduleParams pick;
      try {
         pick = this.findClosestByDau(dau);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return pick;
   }

   /**
    * Wraps listStamps with the caller's limit in a transaction, so the limit rules of listStamps
    * apply unchanged.
    */
   @Override
   public final List listFirstStamps(int limit) {
      this.database.beginTransaction();
      List list;
      try {
         list = this.listStamps(limit);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return list;
   }

   /**
    * Filters on app_session and caps the result at limit rows. A null session is bound as SQL
    * NULL, and "app_session = NULL" is never true, so it returns an empty list.
    */
   @Override
   public final List listStampsBySession(String appSession, int limit) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM daily_picks WHERE app_session = ? LIMIT ?", 2);
      // Binding a null through bindString would fail, so null takes the explicit bindNull path.
      if (appSession == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, appSession);
      }
      _statement.bindLong(2, (long)limit);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
         int _cursorIndexOfAnalysisExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis_extra");
         int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
         int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
         int _cursorIndexOfHotones = CursorUtil.getColumnIndexOrThrow(_cursor, "hotones");
         int _cursorIndexOfCommunication = CursorUtil.getColumnIndexOrThrow(_cursor, "communication");
         int _cursorIndexOfKaraoke = CursorUtil.getColumnIndexOrThrow(_cursor, "karaoke");
         int _cursorIndexOfKeyboardStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboard_styles");
         ArrayList _result = new ArrayList(_cursor.getCount());
         while(_cursor.moveToNext()) {
            ScheduleParams _item;
            long _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
            String _tmpAnalysisExtra;
            if (_cursor.isNull(_cursorIndexOfAnalysisExtra)) {
               _tmpAnalysisExtra = null;
            } else {
               _tmpAnalysisExtra = _cursor.getString(_cursorIndexOfAnalysisExtra);
            }
            long _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
            String _tmpAppSession;
            if (_cursor.isNull(_cursorIndexOfAppSession)) {
               _tmpAppSession = null;
            } else {
               _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
            }
            Long _tmpHotones;
            if (_cursor.isNull(_cursorIndexOfHotones)) {
               _tmpHotones = null;
            } else {
               _tmpHotones = _cursor.getLong(_cursorIndexOfHotones);
            }
            String _tmpCommunication;
            if (_cursor.isNull(_cursorIndexOfCommunication)) {
               _tmpCommunication = null;
            } else {
               _tmpCommunication = _cursor.getString(_cursorIndexOfCommunication);
            }
            Long _tmpKaraoke;
            if (_cursor.isNull(_cursorIndexOfKaraoke)) {
               _tmpKaraoke = null;
            } else {
               _tmpKaraoke = _cursor.getLong(_cursorIndexOfKaraoke);
            }
            Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfKeyboardStyles)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getInt(_cursorIndexOfKeyboardStyles);
            }
            Boolean _tmpKeyboardStyles;
            if(_tmp == null) {
               _tmpKeyboardStyles = null;
            } else {
               _tmpKeyboardStyles = _tmp != 0;
            }
            _item = new ScheduleParams(_tmpAppAlarmMax, _tmpAnalysisExtra, _tmpAppDau, _tmpAppSession, _tmpHotones, _tmpCommunication, _tmpKaraoke, _tmpKeyboardStyles);
            _result.add(_item);
         }
         ArrayList arrayList = _result;
         return arrayList;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Binds the argument as the statement's only parameter and returns the number of rows the
    * delete affected.
    */
   @Override
   public final int deleteByAlarmMax(long olderThan) {
      this.database.assertNotSuspendingTransaction();
      // The statement is taken from the pool before the transaction opens and is given back in the
      // finally block, so it is released whether the delete succeeds or throws.
      SupportSQLiteStatement _stmt = this.deleteByAlarmStatement.acquire();
      _stmt.bindLong(1, olderThan);
      this.database.beginTransaction();
      int _result;
      try {
         _result = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteByAlarmStatement.release(_stmt);
      }
      return _result;
   }

   /**
    * Builds the IN list at run time because its length depends on the argument. For elements 5,
    * null and 9 the SQL ends "IN (?,?,?)" with 5, NULL and 9 bound at positions 1 to 3; the NULL
    * matches no row, so only rows 5 and 9 can be removed. An empty list produces "IN ()".
    */
   @Override
   public final int deleteByAlarmMaxIn(List staleSessions) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM daily_picks WHERE app_alarm_max IN (");
      // Adds one comma-separated "?" per element so the placeholder count always equals the number
      // of values bound in the loop below.
      StringUtil.appendPlaceholders(_stringBuilder, staleSessions.size());
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // Compiled fresh on each call and not pooled, since the SQL text changes with the list size.
      SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
      int _argIndex = 1;
      Iterator _iterator = staleSessions.iterator();
      while(_iterator.hasNext()) {
         // Each element is cast to Long, so a list holding other types throws ClassCastException
         // while binding, before any row is deleted.
         Long _item = (Long)_iterator.next();
         if (_item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindLong(_argIndex, _item);
         }
         // SQLite parameters are numbered from 1, so the index starts at 1 and moves once per
         // element, null or not.
         ++_argIndex;
      }
      this.database.beginTransaction();
      int _result;
      try {
         // Returns the number of deleted rows; an exception here skips the success mark, so
         // endTransaction rolls the delete back.
         _result = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return _result;
   }
}
