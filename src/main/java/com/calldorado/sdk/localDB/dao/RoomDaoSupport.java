/*
 * Binds positional arguments by their runtime type and runs DAO SQL against a RoomDatabase. Each
 * write ends its own transaction, which is how Room's invalidation tracker learns of it. As a
 * result, LiveData from observeFirst re-queries after each execute call.
 */
package com.calldorado.sdk.localDB.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * The shared steps of the hand-written DAO implementations: a statement run in a transaction,
 * a query mapped row by row, LiveData that follows a table.
 */
final class RoomDaoSupport {
  interface RowMapper<T> {
    T map(Cursor cursor);
  }

  private RoomDaoSupport() {
  }

  /**
   * SQLite parameters are numbered from 1. Booleans become 1 or 0, and any Number is bound as a
   * long, so 2.7 becomes 2. Other objects go in as their toString text.
   */
  static void bind(SupportSQLiteStatement statement, Object[] args) {
    for (int i = 0; i < args.length; i++) {
      Object arg = args[i];
      if (arg == null) {
        statement.bindNull(i + 1);
      } else if (arg instanceof Boolean) {
        statement.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
      } else if (arg instanceof Number) {
        statement.bindLong(i + 1, ((Number) arg).longValue());
      } else {
        statement.bindString(i + 1, arg.toString());
      }
    }
  }

  static void execute(RoomDatabase database, String sql, Object... args) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = database.compileStatement(sql);
    bind(statement, args);
    // The write gets its own transaction; if executeUpdateDelete throws, endTransaction rolls it
    // back.
    database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  static <T> T queryFirst(RoomDatabase database, RowMapper<T> mapper, String sql, Object... args) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      Object arg = args[i];
      if (arg == null) {
        query.bindNull(i + 1);
      } else if (arg instanceof Number) {
        query.bindLong(i + 1, ((Number) arg).longValue());
      } else {
        query.bindString(i + 1, arg.toString());
      }
    }
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, query, false, null);
    try {
      // Returns null when the query yields no rows; any rows after the first are ignored.
      return cursor.moveToFirst() ? mapper.map(cursor) : null;
    } finally {
      // Runs even if the mapper throws; release returns the query object to Room's pool for reuse.
      cursor.close();
      query.release();
    }
  }

  static <T> androidx.lifecycle.LiveData<T> observeFirst(RoomDatabase database, String table, RowMapper<T> mapper, String sql) {
    // The callable re-runs queryFirst off the main thread whenever the table changes while the
    // LiveData has observers. The false argument means it is not run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{table}, false,
        (Callable<T>) () -> queryFirst(database, mapper, sql));
  }

  static String text(Cursor cursor, String column) {
    int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  static long number(Cursor cursor, String column) {
    return cursor.getLong(cursor.getColumnIndexOrThrow(column));
  }
}
