/*
 * Room data-access object for the blocking_prefix table, which stores one prefix string and an id
 * per row. The constructor builds the insert, delete-by-id and update statements plus a shared
 * delete-by-prefix statement, all reused across calls. Each write runs in its own transaction, and
 * findByPrefix returns the first matching row as a model or null. The model's status value is
 * bound to the id column on writes and filled from it on reads.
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

import com.calldorado.sdk.localDB.model.BlockingPrefixModel;

import java.util.Collections;
import java.util.List;

public final class PrefixDaoImpl implements PrefixDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<BlockingPrefixModel> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<BlockingPrefixModel> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<BlockingPrefixModel> updateAdapter;

  private final SharedSQLiteStatement deleteQuery;

  public PrefixDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<BlockingPrefixModel>(database) {
      @Override
      public String createQuery() {
        // A row that breaks a constraint is skipped silently; a status of 0 goes into id as NULL
        // via nullif.
        return "INSERT OR IGNORE INTO `blocking_prefix` (`block_prefix`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockingPrefixModel value) {
        if (value.getBlockPrefix() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getBlockPrefix());
        }
        statement.bindLong(2, value.getStatus());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BlockingPrefixModel>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blocking_prefix` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockingPrefixModel value) {
        // The row to delete is chosen by id alone, read from status.
        statement.bindLong(1, value.getStatus());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<BlockingPrefixModel>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `blocking_prefix` SET `block_prefix` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockingPrefixModel value) {
        if (value.getBlockPrefix() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getBlockPrefix());
        }
        statement.bindLong(2, value.getStatus());
        // Both id parameters take status, so only block_prefix can change and the row stays under
        // the same id.
        statement.bindLong(3, value.getStatus());
      }
    };
    this.deleteQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocking_prefix WHERE block_prefix = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed for these string and integer columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final BlockingPrefixModel records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(final BlockingPrefixModel records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // With OR ABORT, a constraint violation throws here and the finally block rolls the
      // transaction back.
      this.updateAdapter.handle(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final BlockingPrefixModel records) {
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
  public void deleteByPrefix(final String prefix) {
    this.database.assertNotSuspendingTransaction();
    // The shared statement is bound and executed, then released in finally even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = this.deleteQuery.acquire();
    // A null prefix binds SQL NULL; = NULL is never true, so no rows are deleted.
    if (prefix == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, prefix);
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
  public BlockingPrefixModel findByPrefix(final String prefix) {
    // Exact match on block_prefix; LIMIT 1 stops at the first row found.
    final String _sql = "SELECT * FROM blocking_prefix WHERE block_prefix = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As in deleteByPrefix, a null prefix matches no row, so the result is null.
    if (prefix == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, prefix);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "block_prefix");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final com.calldorado.sdk.localDB.model.BlockingPrefixModel _result;
      if (_cursor.moveToFirst()) {
        final String _tmpPrefix;
        if (_cursor.isNull(_cursorIndexOfPrefix)) {
          _tmpPrefix = null;
        } else {
          _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        }
        _result = new com.calldorado.sdk.localDB.model.BlockingPrefixModel(_tmpPrefix);
        // id is copied into status so the returned model can be used with update or delete.
        _result.setStatus(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether or not mapping succeeded, closing the cursor and releasing the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
