/*
 * Room data-access object for the blocking_blacklist table, which holds a prefix, phone number and
 * contact name per row. An insertion adapter, delete and update adapters and one shared delete
 * statement are built once in the constructor and reused by every call. Writes run inside their
 * own transaction, and reads map each cursor row back into a BlockedNumberModel. The model's
 * status value serves as the row's id throughout: it is bound to the id column on insert, update
 * and delete, and is filled from id when rows are read.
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

import com.calldorado.sdk.localDB.model.BlockedNumberModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BlacklistDaoImpl implements PrefixNumberDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<BlockedNumberModel> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<BlockedNumberModel> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<BlockedNumberModel> updateAdapter;

  private final SharedSQLiteStatement deleteQuery;

  public BlacklistDaoImpl(final RoomDatabase database) {
    this.database = database;
    // With INSERT OR IGNORE, a row that breaks a uniqueness or other constraint is skipped without
    // an error, so insert can silently do nothing.
    this.insertionAdapter = new EntityInsertionAdapter<BlockedNumberModel>(database) {
      @Override
      public String createQuery() {
        // nullif turns a status of 0 into NULL for id, so a fresh model with status 0 is stored
        // without an explicit id value; any other status is written as the id.
        return "INSERT OR IGNORE INTO `blocking_blacklist` (`block_prefix`,`block_phoneno`,`contact_name`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockedNumberModel value) {
        // bindString is only called with non-null values; each absent string is bound as SQL NULL
        // instead.
        if (value.getBlockPrefix() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getBlockPrefix());
        }
        if (value.getBlockPhoneNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getBlockPhoneNumber());
        }
        if (value.getContactName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getContactName());
        }
        statement.bindLong(4, value.getStatus());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BlockedNumberModel>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blocking_blacklist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockedNumberModel value) {
        // Deletes by id, using the model's status as the id value; a status matching no row
        // deletes nothing.
        statement.bindLong(1, value.getStatus());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<BlockedNumberModel>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful in
        // update() so the enclosing transaction rolls back.
        return "UPDATE OR ABORT `blocking_blacklist` SET `block_prefix` = ?,`block_phoneno` = ?,`contact_name` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlockedNumberModel value) {
        if (value.getBlockPrefix() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getBlockPrefix());
        }
        if (value.getBlockPhoneNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getBlockPhoneNumber());
        }
        if (value.getContactName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getContactName());
        }
        // Parameters 4 and 5 both take the status, so the row is matched by its current id and
        // that id is written back unchanged; this update cannot move a row to a new id.
        statement.bindLong(4, value.getStatus());
        statement.bindLong(5, value.getStatus());
      }
    };
    // Compiled once and shared; acquire and release in deleteByPrefixAndNumber reuse this compiled
    // statement for each call.
    this.deleteQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocking_blacklist WHERE block_prefix = ? AND block_phoneno = ?";
        return _query;
      }
    };
  }

  /**
   * Room asks this for type converters; every column here is a string or an integer, so none are
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final BlockedNumberModel records) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // the transaction back.
      this.insertionAdapter.insert(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(final BlockedNumberModel records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle runs the UPDATE for this model; when no row has its id, nothing changes and no
      // error is raised.
      this.updateAdapter.handle(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final BlockedNumberModel records) {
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
  public void deleteByPrefixAndNumber(final String prefix, final String number) {
    this.database.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the statement is returned even
    // if execution throws.
    final SupportSQLiteStatement _stmt = this.deleteQuery.acquire();
    // Comparing with = NULL is never true in SQL, so a null prefix or number deletes no rows.
    if (prefix == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, prefix);
    }
    if (number == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, number);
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
  public List<BlockedNumberModel> getAll() {
    final String _sql = "SELECT * FROM blocking_blacklist";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Columns are found by name, so the SELECT * column order does not matter; a missing column
      // throws.
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "block_prefix");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "block_phoneno");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count up front; an empty table yields an empty list, not null.
      final List<BlockedNumberModel> _result = new ArrayList<BlockedNumberModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final com.calldorado.sdk.localDB.model.BlockedNumberModel _item;
        final String _tmpPrefix;
        if (_cursor.isNull(_cursorIndexOfPrefix)) {
          _tmpPrefix = null;
        } else {
          _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpContactName;
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _tmpContactName = null;
        } else {
          _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        }
        _item = new com.calldorado.sdk.localDB.model.BlockedNumberModel(_tmpPrefix, _tmpPhoneNumber, _tmpContactName);
        // The id column is restored into the status field so the returned model can be passed back
        // to update or delete.
        _item.setStatus(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BlockedNumberModel findByPrefixAndNumber(final String prefix, final String number) {
    // LIMIT 1 returns at most one row; with no ORDER BY, which of several rows sharing the prefix
    // and number comes back is not fixed by the query.
    final String _sql = "SELECT * FROM blocking_blacklist WHERE block_prefix = ? AND block_phoneno = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // As in deleteByPrefixAndNumber, a null prefix or number matches nothing, so the method then
    // returns null.
    if (prefix == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, prefix);
    }
    if (number == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, number);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "block_prefix");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "block_phoneno");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final com.calldorado.sdk.localDB.model.BlockedNumberModel _result;
      // moveToFirst is false when no row matched, which yields a null result.
      if (_cursor.moveToFirst()) {
        final String _tmpPrefix;
        if (_cursor.isNull(_cursorIndexOfPrefix)) {
          _tmpPrefix = null;
        } else {
          _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpContactName;
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _tmpContactName = null;
        } else {
          _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        }
        _result = new com.calldorado.sdk.localDB.model.BlockedNumberModel(_tmpPrefix, _tmpPhoneNumber, _tmpContactName);
        _result.setStatus(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
