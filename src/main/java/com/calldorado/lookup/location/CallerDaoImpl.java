/*
 * Room data access for the caller table, mapping rows with the columns app_alarm_max, caller_id,
 * app_dau, caller_tel and app_session to CallerEntity objects. The constructor builds the adapters
 * and shared statements once, all on the same RoomDatabase. Each write first checks it is not
 * inside a suspending transaction, then opens a transaction and marks it successful only after the
 * statement returns. It ends the transaction in finally, so an exception leaves the write
 * uncommitted. Reads acquire a pooled RoomSQLiteQuery, bind its arguments, and release it with the
 * cursor in finally, and several public methods run these reads inside a transaction.
 */
package com.calldorado.lookup.location;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.state.model.CallerEntity;
import com.calldorado.lookup.dispatch2.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public final class CallerDaoImpl extends AbstractCommand {
   /**
    * Every adapter and statement built below works against this database, and every transaction
    * here is opened and ended on it.
    */
   public final RoomDatabase database;
   public final CallerInsertAdapter insertAdapter;
   public final CallerUpsertAdapter upsertAdapter;
   public final CallerDeleteAdapter deleteAdapter;
   public final CallerUpdateAdapter updateAdapter;
   /**
    * A shared statement hands out a compiled statement through acquire and takes it back through
    * release; where this class acquires one, the release sits in a finally block.
    */
   public final CallerDeleteByDauQuery deleteByDauQuery;
   public final CallerDeleteOlderThanDauQuery deleteOlderThanDauQuery;
   public final CallerDeleteByAlarmMaxQuery deleteByAlarmMaxQuery;
   public final CallerDeleteBySessionQuery deleteBySessionQuery;

   public CallerDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new CallerInsertAdapter(database);
      this.upsertAdapter = new CallerUpsertAdapter(database);
      this.deleteAdapter = new CallerDeleteAdapter(database);
      this.updateAdapter = new CallerUpdateAdapter(database);
      this.deleteByDauQuery = new CallerDeleteByDauQuery(database);
      this.deleteOlderThanDauQuery = new CallerDeleteOlderThanDauQuery(database);
      this.deleteByAlarmMaxQuery = new CallerDeleteByAlarmMaxQuery(database);
      this.deleteBySessionQuery = new CallerDeleteBySessionQuery(database);
      new CallerDeleteAllQuery(database);
   }

   @Override
   public final List listFirstStamps(int limit) {
      // Running listStamps inside a transaction gives the read one consistent view of the table,
      // and endTransaction in finally runs even when the query throws.
      this.database.beginTransaction();

      List callers;
      try {
         callers = this.listStamps(limit);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return callers;
   }

   @Override
   public final Object findPick(long dau, String session) {
      this.database.beginTransaction();

      CallerEntity caller;
      try {
         // Delegates to findClosestByDau, so the result is the row whose app_dau lies nearest to
         // dau, or null when the table is empty.
         caller = this.findClosestByDau(dau);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return caller;
   }

   @Override
   public final List findPicksForSession(String session, int limit) {
      this.database.beginTransaction();

      List callers;
      try {
         callers = this.listStamps(1);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return callers;
   }

   @Override
   public final int getPickCount(long value) {
      return 0;
   }

   @Override
   public final BaseRequest findByAlarmMax(long id) {
      // IN with a single placeholder matches like equality on app_alarm_max, and at most the first
      // matching row is read.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caller WHERE app_alarm_max IN (?)", 1);
      query.bindLong(1, id);
      // Room check that this blocking query is not issued from inside a suspending coroutine
      // transaction; it throws if it is.
      this.database.assertNotSuspendingTransaction();
      CallerEntity caller = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      try {
         // Columns are found by name, so the column order of SELECT * does not matter, and a
         // missing column throws IllegalArgumentException.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int callerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_id");
         int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int callerTelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_tel");
         int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         // Only the first row is mapped; with no matching row the method returns null.
         if (cursor.moveToFirst()) {
            long callerKey = cursor.getLong(idIndex);
            long callerId = cursor.getLong(callerIdIndex);
            long appDau = cursor.getLong(appDauIndex);
            // caller_tel is stored as an integer, and any non-zero value, such as 1 or 2, reads as
            // true.
            boolean callerTel = cursor.getInt(callerTelIndex) != 0;
            // A NULL app_session stays null instead of becoming an empty string.
            String appSession = cursor.isNull(appSessionIndex) ? null : cursor.getString(appSessionIndex);
            caller = new CallerEntity(callerKey, callerId, appDau, callerTel, appSession);
         }
      } finally {
         // Closing the cursor and releasing the query in finally returns the RoomSQLiteQuery to
         // Room's pool even when mapping throws.
         cursor.close();
         query.release();
      }

      return caller;
   }

   @Override
   public final int deleteByAlarmMax(long dau) {
      this.database.assertNotSuspendingTransaction();
      // The pooled statement is acquired before the transaction opens and released in finally
      // after endTransaction, so it goes back even when the delete fails.
      SupportSQLiteStatement statement = this.deleteOlderThanDauQuery.acquire();
      statement.bindLong(1, dau);
      this.database.beginTransaction();

      int deleted;
      try {
         // executeUpdateDelete returns how many rows the statement removed, and that count is
         // returned.
         deleted = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteOlderThanDauQuery.release(statement);
      }

      return deleted;
   }

   @Override
   public final int deleteByAlarmMaxIn(List ids) {
      this.database.assertNotSuspendingTransaction();
      // The SQL is rebuilt on each call with one placeholder per id; three ids, for example, give
      // DELETE FROM caller WHERE app_alarm_max IN (?,?,?).
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM caller WHERE app_alarm_max IN (");
      StringUtil.appendPlaceholders(builder, ids.size());
      String sql = builder.append(")").toString();
      // The text changes with the list size, so the statement is compiled fresh on each call
      // rather than taken from a pool.
      SupportSQLiteStatement statement = this.database.compileStatement(sql);
      // SQLite bind indices start at 1 and follow the order of the list.
      int index = 1;

      for (Long id : (List<Long>) ids) {
         if (id == null) {
            // A null id binds SQL NULL, which an IN test never matches, so that entry deletes
            // nothing.
            statement.bindNull(index);
         } else {
            statement.bindLong(index, id);
         }
         index++;
      }

      this.database.beginTransaction();

      int deleted;
      try {
         deleted = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return deleted;
   }

   @Override
   public final int updateStamp(BaseRequest request) {
      // The cast throws ClassCastException before any transaction opens if the request is not a
      // CallerEntity.
      CallerEntity caller = (CallerEntity) request;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      int updated;
      try {
         // handle returns the number of rows the update changed, 0 when none did.
         updated = this.updateAdapter.handle(caller) + 0;
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return updated;
   }

   @Override
   public final long insertStamp(BaseRequest request) {
      CallerEntity caller = (CallerEntity) request;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long rowId;
      try {
         // insertAndReturnId yields the SQLite row id of the written row.
         rowId = this.insertAdapter.insertAndReturnId(caller);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return rowId;
   }

   @Override
   public final List upsertStamps(List callers) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List rowIds;
      try {
         // The whole list is written in one transaction, so a failure partway commits none of it;
         // row ids come back in input order.
         rowIds = this.upsertAdapter.insertAndReturnIdsList(callers);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return rowIds;
   }

   @Override
   public final long upsertStamp(BaseRequest request) {
      CallerEntity caller = (CallerEntity) request;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long rowId;
      try {
         rowId = this.upsertAdapter.insertAndReturnId(caller);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return rowId;
   }

   @Override
   public final List listStamps(int limit) {
      // LIMIT is bound as an integer; in SQLite 0 gives an empty list and a negative value means
      // no limit.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caller LIMIT ?", 1);
      query.bindLong(1, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      ArrayList callers;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int callerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_id");
         int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int callerTelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_tel");
         int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         // The list is presized to the cursor's row count.
         callers = new ArrayList<>(cursor.getCount());

         // moveToNext starts before the first row, so the loop visits each row exactly once.
         while (cursor.moveToNext()) {
            long callerKey = cursor.getLong(idIndex);
            long callerId = cursor.getLong(callerIdIndex);
            long appDau = cursor.getLong(appDauIndex);
            boolean callerTel = cursor.getInt(callerTelIndex) != 0;
            String appSession = cursor.isNull(appSessionIndex) ? null : cursor.getString(appSessionIndex);
            callers.add(new CallerEntity(callerKey, callerId, appDau, callerTel, appSession));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return callers;
   }

   @Override
   public final List listStampsBySession(String session, int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caller WHERE app_session = ? LIMIT ?", 2);
      // Null binds SQL NULL, and app_session = NULL is never true, so a null session returns an
      // empty list even for rows whose app_session is NULL.
      if (session == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, session);
      }

      query.bindLong(2, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      ArrayList callers;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int callerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_id");
         int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int callerTelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_tel");
         int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         callers = new ArrayList<>(cursor.getCount());

         while (cursor.moveToNext()) {
            long callerKey = cursor.getLong(idIndex);
            long callerId = cursor.getLong(callerIdIndex);
            long appDau = cursor.getLong(appDauIndex);
            boolean callerTel = cursor.getInt(callerTelIndex) != 0;
            String appSession = cursor.isNull(appSessionIndex) ? null : cursor.getString(appSessionIndex);
            callers.add(new CallerEntity(callerKey, callerId, appDau, callerTel, appSession));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return callers;
   }

   @Override
   public final List insertStamps(List callers) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List rowIds;
      try {
         // All rows go in under one transaction, and the returned row ids follow the order of the
         // input list.
         rowIds = this.insertAdapter.insertAndReturnIdsList(callers);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return rowIds;
   }

   @Override
   public final int countStampsIn(List values) {
      return 0;
   }

   @Override
   public final CallerEntity findClosestByDau(long dau) {
      // Rows are ranked by their distance from dau. With rows at app_dau 100, 250 and 400 and a
      // dau of 260, the distances are 160, 10 and 140, so the row at 250 is returned; the query
      // does not decide which row wins a tie.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caller ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
      query.bindLong(1, dau);
      this.database.assertNotSuspendingTransaction();
      CallerEntity caller = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int callerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_id");
         int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int callerTelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_tel");
         int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         // An empty table leaves caller null.
         if (cursor.moveToFirst()) {
            long callerKey = cursor.getLong(idIndex);
            long callerId = cursor.getLong(callerIdIndex);
            long appDau = cursor.getLong(appDauIndex);
            boolean callerTel = cursor.getInt(callerTelIndex) != 0;
            String appSession = cursor.isNull(appSessionIndex) ? null : cursor.getString(appSessionIndex);
            caller = new CallerEntity(callerKey, callerId, appDau, callerTel, appSession);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return caller;
   }
}
