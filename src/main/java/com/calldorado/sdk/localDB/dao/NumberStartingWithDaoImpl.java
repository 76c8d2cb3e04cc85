/*
 * Room data-access object for the blocking_number_starting_with table, whose rows each hold one
 * string value and an id. Adapters and a shared delete statement are created once in the
 * constructor; insert, update and delete each wrap their work in a transaction, and getAll maps
 * every row back into a model. As in the blacklist and prefix tables, the model's status value is
 * what gets bound to and read from the id column.
 */
package com.calldorado.sdk.localDB.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.sdk.localDB.model.BlockingNumberStartingWithModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NumberStartingWithDaoImpl implements NumberDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<BlockingNumberStartingWithModel> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<BlockingNumberStartingWithModel> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<BlockingNumberStartingWithModel> updateAdapter;

  private final SharedSQLiteStatement deleteQuery;

  public NumberStartingWithDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<BlockingNumberStartingWithModel>(database) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that breaks a constraint without an error; nullif stores a
        // status of 0 as NULL in id instead of 0.
        return "INSERT OR IGNORE INTO `blocking_number_starting_with` (`block_number_starting_with`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockingNumberStartingWithModel value) {
        if (value.getBlockNumberStartingWith() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getBlockNumberStartingWith());
        }
        statement.bindLong(2, value.getStatus());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BlockingNumberStartingWithModel>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blocking_number_starting_with` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockingNumberStartingWithModel value) {
        // Deletion matches only on id, taken from status, so the string column plays no part in
        // which row goes.
        statement.bindLong(1, value.getStatus());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<BlockingNumberStartingWithModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `blocking_number_starting_with` SET `block_number_starting_with` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockingNumberStartingWithModel value) {
        if (value.getBlockNumberStartingWith() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getBlockNumberStartingWith());
        }
        statement.bindLong(2, value.getStatus());
        // Both the new id and the WHERE id come from status, so the row keeps its id and only the
        // string column changes.
        statement.bindLong(3, value.getStatus());
      }
    };
    // Shared compiled statement; deleteByNumber acquires it, binds its one parameter and releases
    // it in finally.
    this.deleteQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocking_number_starting_with WHERE block_number_starting_with = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final BlockingNumberStartingWithModel records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so endTransaction rolls the insert back.
      this.insertionAdapter.insert(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(final BlockingNumberStartingWithModel records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // OR ABORT turns a constraint violation into an exception, which rolls the transaction back
      // the same way.
      this.updateAdapter.handle(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final BlockingNumberStartingWithModel records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handle(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteByNumber(final String number) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteQuery.acquire();
    // A null argument binds SQL NULL, and = NULL never matches, so nothing is deleted; otherwise
    // the match is exact equality on the stored string, not a prefix search.
    if (number == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, number);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteQuery.release(_stmt);
    }
  }

  @Override
  public List<BlockingNumberStartingWithModel> getAll() {
    final String _sql = "SELECT * FROM blocking_number_starting_with";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // The cursor is read directly without an in-memory copy; the finally block closes it and
    // releases the query.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfNumberStartingWith = CursorUtil.getColumnIndexOrThrow(_cursor, "block_number_starting_with");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized from the cursor count; a table with no rows gives an empty list.
      final List<BlockingNumberStartingWithModel> _result = new ArrayList<BlockingNumberStartingWithModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final com.calldorado.sdk.localDB.model.BlockingNumberStartingWithModel _item;
        final String _tmpNumberStartingWith;
        if (_cursor.isNull(_cursorIndexOfNumberStartingWith)) {
          _tmpNumberStartingWith = null;
        } else {
          _tmpNumberStartingWith = _cursor.getString(_cursorIndexOfNumberStartingWith);
        }
        _item = new com.calldorado.sdk.localDB.model.BlockingNumberStartingWithModel(_tmpNumberStartingWith);
        // Copies id into status so the model can later drive update or delete by id.
        _item.setStatus(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
