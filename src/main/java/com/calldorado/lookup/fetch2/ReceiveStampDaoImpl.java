/*
 * Reads and writes rows of the receive_stamp table through a Room database and turns each row it
 * reads into a ReceiveStamp. Row queries find seven columns by name, read the three text columns
 * as nullable, and convert the integer contacted column through the shared ProviderRegistry. Each
 * write runs between beginTransaction and endTransaction and marks success only after the
 * statement returns, so an exception rolls it back. Wrappers such as listFirstStamps, findPick and
 * getDigressionSum put a read inside the same pattern.
 */
package com.calldorado.lookup.fetch2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.app.command.AbstractCommand;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.provider.ProviderRegistry;
import com.calldorado.lookup.scan.bridge.ReceiveStamp;
import com.calldorado.lookup.settings2.BaseValueHolder;

import java.util.ArrayList;
import java.util.List;

public final class ReceiveStampDaoImpl extends AbstractCommand {
   /**
    * Converts the stored contacted integer to a BaseValueHolder each time a row is read; one
    * instance serves every read method.
    */
   public final ProviderRegistry __converter = new ProviderRegistry();
   /**
    * Every query, statement and transaction in this class runs on this database.
    */
   public final RoomDatabase __db;
   /**
    * Insert adapter shared by insertStamp and insertStamps, so changing how it handles conflicts
    * changes both the single and the batch path.
    */
   public final ReceiveStampInsertIgnoreStatement __insertionAdapterOfReceiveStamp;
   /**
    * Insert adapter used by upsertStamp and upsertStamps rather than by the insert methods.
    */
   public final ReceiveStampInsertReplaceStatement __insertionAdapterOfReceiveStamp_1;
   public final ReceiveStampDeleteByAlarmStatement __preparedStmtOfDeleteAll;
   public final ReceiveStampUpdateStatement __updateAdapterOfReceiveStamp;
   public final ReceiveStampDeleteByDauStatement __preparedStmtOfDeleteOldStamps;
   /**
    * Shared statement that deleteByAlarmMax acquires, binds with one long and releases after each
    * run.
    */
   public final ReceiveStampDeleteBeforeDauStatement __preparedStmtOfDeleteStamp;
   public final ReceiveStampDeleteByAlarmMaxStatement __preparedStmtOfUpdateStamp;
   public final ReceiveStampDeleteBySessionStatement __preparedStmtOfDeleteAll_1;

   /**
    * Builds each statement holder once per DAO; the adapters also receive this instance, the other
    * holders only the database.
    */
   public ReceiveStampDaoImpl(RoomDatabase db) {
      this.__db = db;
      this.__insertionAdapterOfReceiveStamp = new ReceiveStampInsertIgnoreStatement(this, db);
      this.__insertionAdapterOfReceiveStamp_1 = new ReceiveStampInsertReplaceStatement(this, db);
      this.__preparedStmtOfDeleteAll = new ReceiveStampDeleteByAlarmStatement(db);
      this.__updateAdapterOfReceiveStamp = new ReceiveStampUpdateStatement(this, db);
      this.__preparedStmtOfDeleteOldStamps = new ReceiveStampDeleteByDauStatement(db);
      this.__preparedStmtOfDeleteStamp = new ReceiveStampDeleteBeforeDauStatement(db);
      this.__preparedStmtOfUpdateStamp = new ReceiveStampDeleteByAlarmMaxStatement(db);
      this.__preparedStmtOfDeleteAll_1 = new ReceiveStampDeleteBySessionStatement(db);
      new ReceiveStampDeleteAllStatement(db);
   }

   /**
    * Adds up digression over rows whose app_dau is strictly greater than appDau and whose
    * contacted code is 0. For example, two uncontacted rows (app_dau 5, digression 3) and (app_dau
    * 10, digression 4) with appDau 5 give 4, because the first row is not greater. The method is
    * static and reads only the given DAO's database; getDigressionSum wraps it in a transaction.
    */
   public static long sumDigression(ReceiveStampDaoImpl dao, long appDau) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT SUM(digression) FROM receive_stamp WHERE app_dau > ? AND contacted = ?", 2);
      query.bindLong(1, appDau);
      // The raw integer 0 is bound directly rather than passed through __converter, so it matches
      // rows whose stored contacted code is 0.
      query.bindLong(2, 0);
      dao.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(dao.__db, query, false, null);
      try {
         return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
      } finally {
         // The cursor is closed before the pooled query is released, on success and on exception
         // alike.
         cursor.close();
         query.release();
      }
   }

   /**
    * Runs listStamps inside a transaction; if listStamps throws, setTransactionSuccessful is
    * skipped and endTransaction rolls back.
    */
   @Override
   public List listFirstStamps(int limit) {
      this.__db.beginTransaction();

      List stamps;
      try {
         stamps = listStamps(limit);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return stamps;
   }

   // Always returns 0.
   @Override
   public int getPickCount(long appDau) {
      return 0;
   }

   // Always returns 0.
   @Override
   public int countStampsIn(List alarmMaxes) {
      return 0;
   }

   @Override
   public int deleteByAlarmMax(long alarmMax) {
      // Room throws here when called from inside a suspending transaction, before any statement is
      // acquired.
      this.__db.assertNotSuspendingTransaction();
      // Acquired before the transaction starts and released in the finally block, so the shared
      // statement goes back for reuse even when the delete fails.
      SupportSQLiteStatement statement = this.__preparedStmtOfDeleteStamp.acquire();
      statement.bindLong(1, alarmMax);
      this.__db.beginTransaction();

      int deleted;
      try {
         // executeUpdateDelete returns the number of rows removed, which becomes the result; 0
         // means nothing matched.
         deleted = statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteStamp.release(statement);
      }

      return deleted;
   }

   @Override
   public int deleteByAlarmMaxIn(List alarmMaxes) {
      this.__db.assertNotSuspendingTransaction();
      // One placeholder per element, so three values give IN (?,?,?) bound at indices 1 to 3;
      // SQLite accepts an empty IN () and then deletes nothing. The SQL text varies with the list
      // size, so a new statement is compiled on every call.
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM receive_stamp WHERE app_alarm_max IN (");
      StringUtil.appendPlaceholders(builder, alarmMaxes.size());
      String sql = builder.append(")").toString();
      SupportSQLiteStatement statement = this.__db.compileStatement(sql);
      int index = 1;

      // The raw list is cast to List<Long>, so an element of another type throws
      // ClassCastException while binding, before the transaction starts.
      for (Long alarmMax : (List<Long>) alarmMaxes) {
         if (alarmMax == null) {
            // A null element binds NULL, which never matches under IN, so it deletes nothing but
            // still uses up its index.
            statement.bindNull(index);
         } else {
            statement.bindLong(index, alarmMax);
         }

         ++index;
      }

      // Binding happens outside the transaction; only the execution runs inside it and is rolled
      // back on failure.
      this.__db.beginTransaction();

      int deleted;
      try {
         deleted = statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return deleted;
   }

   @Override
   public BaseRequest findByAlarmMax(long alarmMax) {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receive_stamp WHERE app_alarm_max IN (?)", 1);
      query.bindLong(1, alarmMax);
      this.__db.assertNotSuspendingTransaction();
      RoomDatabase db = this.__db;
      Cursor cursor = DBUtil.query(db, query, false, null);

      ReceiveStamp stamp;
      try {
         // Indices are looked up by name, so the column order of SELECT * does not matter; a
         // missing column throws IllegalArgumentException.
         int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int digressionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digression");
         int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int contactedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contacted");
         int copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
         int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
         int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         // Only the first matching row is read; there is no ORDER BY, so any further rows with the
         // same app_alarm_max are ignored.
         if(cursor.moveToFirst()) {
            long storedAlarmMax = cursor.getLong(alarmMaxIndex);
            long digression = cursor.getLong(digressionIndex);
            long appDau = cursor.getLong(appDauIndex);
            int contacted = cursor.getInt(contactedIndex);
            // Only contacted is converted; the numeric columns read before it have no null check,
            // while the text columns below are checked with isNull.
            BaseValueHolder contactedValue = this.__converter.getProvider(contacted);
            String copy;
            if(cursor.isNull(copyIndex)) {
               copy = null;
            } else {
               copy = cursor.getString(copyIndex);
            }

            String direction;
            if(cursor.isNull(directionIndex)) {
               direction = null;
            } else {
               direction = cursor.getString(directionIndex);
            }

            String session = cursor.isNull(sessionIndex)?null:cursor.getString(sessionIndex);
            stamp = new ReceiveStamp(storedAlarmMax, digression, appDau, contactedValue, copy, direction, session);
         } else {
            // No matching row gives null instead of an exception.
            stamp = null;
         }
      } finally {
         cursor.close();
         query.release();
      }

      return stamp;
   }

   @Override
   public Object findPick(long appDau, String session) {
      // Wraps findClosestByDau in a transaction; the session argument is ignored, so the row
      // nearest by app_dau is returned whatever its session.
      this.__db.beginTransaction();

      ReceiveStamp stamp;
      try {
         stamp = findClosestByDau(appDau);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return stamp;
   }

   @Override
   public ReceiveStamp findClosestByDau(long appDau) {
      // Sorts by distance from appDau and keeps the nearest row. Stored values 100, 130 and 160
      // with appDau 140 give distances 40, 10 and 20, so the 130 row wins. Equal distances have no
      // defined order, and an empty table gives null.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receive_stamp ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
      query.bindLong(1, appDau);
      this.__db.assertNotSuspendingTransaction();
      RoomDatabase db = this.__db;
      Cursor cursor = DBUtil.query(db, query, false, null);

      ReceiveStamp stamp;
      try {
         int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int digressionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digression");
         int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int contactedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contacted");
         int copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
         int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
         int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         if(cursor.moveToFirst()) {
            long alarmMax = cursor.getLong(alarmMaxIndex);
            long digression = cursor.getLong(digressionIndex);
            long storedAppDau = cursor.getLong(appDauIndex);
            int contacted = cursor.getInt(contactedIndex);
            BaseValueHolder contactedValue = this.__converter.getProvider(contacted);
            String copy;
            if(cursor.isNull(copyIndex)) {
               copy = null;
            } else {
               copy = cursor.getString(copyIndex);
            }

            String direction;
            if(cursor.isNull(directionIndex)) {
               direction = null;
            } else {
               direction = cursor.getString(directionIndex);
            }

            String session = cursor.isNull(sessionIndex)?null:cursor.getString(sessionIndex);
            stamp = new ReceiveStamp(alarmMax, digression, storedAppDau, contactedValue, copy, direction, session);
         } else {
            stamp = null;
         }
      } finally {
         cursor.close();
         query.release();
      }

      return stamp;
   }

   // Returns the first stored stamp; the session and limit arguments are not used.
   @Override
   public List findPicksForSession(String session, int limit) {
      this.__db.beginTransaction();

      List stamps;
      try {
         stamps = listStamps(1);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return stamps;
   }

   @Override
   public int updateStamp(BaseRequest request) {
      // The cast throws ClassCastException for any BaseRequest that is not a ReceiveStamp, before
      // the transaction begins.
      ReceiveStamp stamp = (ReceiveStamp) request;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      int updated;
      try {
         // The row count reported by the update adapter's handle is returned unchanged.
         updated = this.__updateAdapterOfReceiveStamp.handle(stamp) + 0;
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return updated;
   }

   @Override
   public long insertStamp(BaseRequest request) {
      ReceiveStamp stamp = (ReceiveStamp) request;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long id;
      try {
         id = this.__insertionAdapterOfReceiveStamp.insertAndReturnId(stamp);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return id;
   }

   @Override
   public List upsertStamps(List stamps) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      List ids;
      try {
         // The whole list goes through one transaction, so an exception on any stamp rolls back
         // the entire batch; the result holds the ids the adapter reports.
         ids = this.__insertionAdapterOfReceiveStamp_1.insertAndReturnIdsList(stamps);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return ids;
   }

   @Override
   public long upsertStamp(BaseRequest request) {
      ReceiveStamp stamp = (ReceiveStamp) request;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long id;
      try {
         id = this.__insertionAdapterOfReceiveStamp_1.insertAndReturnId(stamp);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return id;
   }

   @Override
   public List listStamps(int limit) {
      // limit is bound into LIMIT: 0 gives an empty list, and SQLite treats a negative limit as no
      // limit. Without ORDER BY, SQLite decides which rows come first.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receive_stamp LIMIT ?", 1);
      query.bindLong(1, limit);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList stamps;
      try {
         int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int digressionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digression");
         int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int contactedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contacted");
         int copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
         int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
         int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         // Presized to the cursor's row count; the list comes back empty, never null, when no row
         // matches.
         stamps = new ArrayList<>(cursor.getCount());
         while(cursor.moveToNext()) {
            long alarmMax = cursor.getLong(alarmMaxIndex);
            long digression = cursor.getLong(digressionIndex);
            long appDau = cursor.getLong(appDauIndex);
            int contacted = cursor.getInt(contactedIndex);
            BaseValueHolder contactedValue = this.__converter.getProvider(contacted);
            String copy = cursor.isNull(copyIndex)?null:cursor.getString(copyIndex);
            String direction = cursor.isNull(directionIndex)?null:cursor.getString(directionIndex);
            String session = cursor.isNull(sessionIndex)?null:cursor.getString(sessionIndex);
            stamps.add(new ReceiveStamp(alarmMax, digression, appDau, contactedValue, copy, direction, session));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return stamps;
   }

   @Override
   public List listStampsBySession(String session, int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receive_stamp WHERE app_session = ? LIMIT ?", 2);
      // A null session binds NULL, and app_session = NULL is never true in SQL, so it returns an
      // empty list even for rows whose session is null.
      if(session == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, session);
      }

      query.bindLong(2, limit);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList stamps;
      try {
         int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int digressionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digression");
         int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int contactedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contacted");
         int copyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
         int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
         int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         stamps = new ArrayList<>(cursor.getCount());
         while(cursor.moveToNext()) {
            long alarmMax = cursor.getLong(alarmMaxIndex);
            long digression = cursor.getLong(digressionIndex);
            long appDau = cursor.getLong(appDauIndex);
            int contacted = cursor.getInt(contactedIndex);
            BaseValueHolder contactedValue = this.__converter.getProvider(contacted);
            String copy = cursor.isNull(copyIndex)?null:cursor.getString(copyIndex);
            String direction = cursor.isNull(directionIndex)?null:cursor.getString(directionIndex);
            String storedSession = cursor.isNull(sessionIndex)?null:cursor.getString(sessionIndex);
            stamps.add(new ReceiveStamp(alarmMax, digression, appDau, contactedValue, copy, direction, storedSession));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return stamps;
   }

   @Override
   public List insertStamps(List stamps) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      List ids;
      try {
         // Uses the same adapter as insertStamp on the whole list inside one transaction; a
         // failure on any element rolls back every insert in the batch.
         ids = this.__insertionAdapterOfReceiveStamp.insertAndReturnIdsList(stamps);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return ids;
   }

   /**
    * Runs sumDigression on this DAO inside a transaction and returns its total.
    */
   public long getDigressionSum(long appDau) {
      this.__db.beginTransaction();

      long sum;
      try {
         sum = sumDigression(this, appDau);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return sum;
   }
}
