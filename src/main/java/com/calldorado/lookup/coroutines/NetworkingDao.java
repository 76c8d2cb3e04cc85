/*
 * Reads and writes rows of the SQLite table networking as Networking stamps through a Room
 * database. Writes go through adapter objects or pooled shared statements, each run inside its own
 * transaction that commits only once setTransactionSuccessful is reached, so an exception rolls
 * the write back. Reads acquire a pooled RoomSQLiteQuery, bind arguments, walk the cursor and map
 * every row into the Networking constructor, decoding gms with sourceConverter and emendation with
 * statusConverter; the insert and update adapters are handed this DAO as well. Every method first
 * asserts that it is not running inside a suspending transaction. listFirstStamps returns rows
 * whose embed is 0 and countStampsIn sets embed to 1 for given keys, so callers can select rows
 * and then mark them.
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
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.state.base.Networking;
import com.calldorado.lookup.cache.adkinds.AdType2;
import com.calldorado.lookup.dispatch2.ItemPicker;
import com.calldorado.lookup.dispatch2.OptionPicker;
import com.calldorado.lookup.dispatch2.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public final class NetworkingDao extends AbstractCommand {
  /**
   * Every statement, transaction and cursor in this class runs against this one database.
   */
  public final RoomDatabase database;

  /**
   * Decodes the integer gms column into an AdType2 on every read; one instance serves all queries.
   */
  public final ItemPicker sourceConverter = new ItemPicker();

  /**
   * Decodes the integer emendation column into a Tier on reads; findPicksForSession instead
   * filters on the raw integer.
   */
  public final OptionPicker statusConverter = new OptionPicker();

  public final NetworkingInsertIgnoreAdapter insertIgnoreAdapter;

  public final NetworkingInsertReplaceAdapter insertReplaceAdapter;

  public final NetworkingDeleteAdapter deletionAdapter;

  public final NetworkingUpdateAdapter updateAdapter;

  public final DeleteNetworkingByDauInQuery clearStatement;

  public final DeleteNetworkingByAlarmQuery deleteByKeyStatement;

  public final DeleteNetworkingBySessionQuery resetStatement;

  public final DeleteNetworkingOlderThanQuery clearOldStatement;

  public final NetworkingDeleteEmbeddedQuery clearAllStatement;

  /**
   * Each adapter and statement holder is built once against the given database; holders hand out a
   * statement through acquire and must get it back through release.
   */
  public NetworkingDao(RoomDatabase __db) {
    this.database = __db;
    this.insertIgnoreAdapter = new NetworkingInsertIgnoreAdapter(this, __db);
    this.insertReplaceAdapter = new NetworkingInsertReplaceAdapter(this, __db);
    this.deletionAdapter = new NetworkingDeleteAdapter(__db);
    this.updateAdapter = new NetworkingUpdateAdapter(this, __db);
    this.clearStatement = new DeleteNetworkingByDauInQuery(__db);
    this.deleteByKeyStatement = new DeleteNetworkingByAlarmQuery(__db);
    this.resetStatement = new DeleteNetworkingBySessionQuery(__db);
    this.clearOldStatement = new DeleteNetworkingOlderThanQuery(__db);
    new DeleteAllNetworkingQuery(__db);
    this.clearAllStatement = new NetworkingDeleteEmbeddedQuery(__db);
  }

  /**
   * Inserts the whole list in one transaction, so on an exception none of it is kept; returns the
   * row ids the ignore adapter reports, one per element in list order.
   */
  @Override
  public List insertStamps(final List shops) {
    // Throws if this blocking call is made while a suspending transaction is open for the
    // database, instead of running outside it.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    List _result;
    try {
      _result = insertIgnoreAdapter.insertAndReturnIdsList(shops);
      // Marking success before endTransaction is what makes endTransaction commit; if the insert
      // throws, this line is skipped and the batch is rolled back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  /**
   * Same single-transaction batch as insertStamps, but through insertReplaceAdapter; ids come back
   * in list order.
   */
  @Override
  public List upsertStamps(final List shops) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    List _result;
    try {
      _result = insertReplaceAdapter.insertAndReturnIdsList(shops);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  @Override
  public long upsertStamp(final BaseRequest shop) {
    // Only Networking stamps are accepted. Any other BaseRequest subtype throws ClassCastException
    // before a transaction is opened.
    final Networking _entity = (Networking) shop;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    long _result;
    try {
      _result = insertReplaceAdapter.insertAndReturnId(_entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  /**
   * Casts to Networking like upsertStamp, so other BaseRequest types throw before any transaction
   * starts; returns the row count that updateAdapter.handle reports.
   */
  @Override
  public int updateStamp(final BaseRequest shop) {
    final Networking _entity = (Networking) shop;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    int _total;
    try {
      _total = updateAdapter.handle(_entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _total;
  }

  /**
   * Single-row counterpart of insertStamps with the same Networking cast; returns the id from
   * insertAndReturnId.
   */
  @Override
  public long insertStamp(final BaseRequest shop) {
    final Networking _entity = (Networking) shop;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    long _result;
    try {
      _result = insertIgnoreAdapter.insertAndReturnId(_entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  @Override
  public List listStamps(final int limit) {
    // Newest rows first by app_dau, capped at limit; a limit of 0 returns an empty list, and in
    // SQLite a negative limit removes the cap.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking ORDER BY app_dau DESC LIMIT ?", 1);
    _statement.bindLong(1, limit);
    database.assertNotSuspendingTransaction();
    // false uses the cursor directly instead of copying it into memory, so it must stay open until
    // mapping ends; null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    final List<Networking> _result;
    try {
      // Column positions are looked up by name once per query, so the column order of SELECT *
      // does not matter; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGms = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      // Sized from the cursor's row count; with no rows the result is an empty list, never null.
      _result = new ArrayList<Networking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Networking _item;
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
        final AdType2 _tmpGms;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGms);
        _tmpGms = sourceConverter.pickItem(_tmp);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final boolean _tmpEmbed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
        // embed is stored as an integer and any non-zero value reads as true, so 1 and 2 both give
        // true and only 0 gives false.
        _tmpEmbed = _tmp_1 != 0;
        final Tier _tmpEmendation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = statusConverter.pickOption(_tmp_2);
        // Argument order must follow the Networking constructor: app_alarm_max, ellipsis, email,
        // gms, app_dau, app_session, embed, emendation; swapping two of the long values would
        // still compile but mix the fields.
        _item = new Networking(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpGms,_tmpAppDau,_tmpAppSession,_tmpEmbed,_tmpEmendation);
        _result.add(_item);
      }
    } finally {
      // Closing the cursor and returning the statement to RoomSQLiteQuery's pool run even when
      // mapping throws; the statement must not be touched after release.
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public List listStampsBySession(final String key, final int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE app_session = ? ORDER BY app_dau DESC LIMIT ?", 2);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    _statement.bindLong(2, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    final List<Networking> _result;
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGms = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      _result = new ArrayList<Networking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Networking _item;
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
        final AdType2 _tmpGms;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGms);
        _tmpGms = sourceConverter.pickItem(_tmp);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final boolean _tmpEmbed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp_1 != 0;
        final Tier _tmpEmendation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = statusConverter.pickOption(_tmp_2);
        _item = new Networking(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpGms,_tmpAppDau,_tmpAppSession,_tmpEmbed,_tmpEmendation);
        _result.add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public int deleteByAlarmMax(final long key) {
    database.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts, which only wraps execution, and is
    // always handed back in finally so the holder can reuse it on the next call.
    final SupportSQLiteStatement _stmt = deleteByKeyStatement.acquire();
    _stmt.bindLong(1, key);
    database.beginTransaction();
    int _result;
    try {
      _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByKeyStatement.release(_stmt);
    }
    return _result;
  }

  @Override
  public int countStampsIn(final List keys) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE networking SET embed = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE app_alarm_max in (");
    // keys must be an ArrayList of Long: any other List implementation throws ClassCastException
    // here, and a non-Long element throws inside the loop.
    final ArrayList<Long> _keys = (ArrayList<Long>) keys;
    final int _inputSize = _keys.size();
    // Adds one ? per key, comma-separated, so the SQL text depends on list size and is compiled
    // anew on each call; an empty list gives in (), which SQLite accepts and which matches no row,
    // so the result is 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // Argument 1 is the embed value, so key bindings start at 2; without this offset the first key
    // would be bound to embed.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, 1);
    _argIndex = 2;
    for (Long _item : _keys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    int _result;
    try {
      _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  @Override
  public int deleteByAlarmMaxIn(final List keys) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM networking WHERE app_alarm_max IN (");
    final int _inputSize = keys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // Keys fill placeholders from 1 because no other argument comes before them; any List works,
    // but each element must be a Long or null.
    int _argIndex = 1;
    for (Long _item : (List<Long>) keys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    int _result;
    try {
      _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  @Override
  public Object findPick(final long email, final String ellipsis) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1", 2);
    _statement.bindString(1, ellipsis);
    _statement.bindLong(2, email);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    final Networking _result;
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGms = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      // Only the first row is read; LIMIT 1 keeps the result to at most one row, and an empty
      // result yields null.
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
        final AdType2 _tmpGms;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGms);
        _tmpGms = sourceConverter.pickItem(_tmp);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final boolean _tmpEmbed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp_1 != 0;
        final Tier _tmpEmendation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = statusConverter.pickOption(_tmp_2);
        _result = new Networking(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpGms,_tmpAppDau,_tmpAppSession,_tmpEmbed,_tmpEmendation);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public List findPicksForSession(final String ellipsis, final int emendation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?", 3);
    if (ellipsis == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, ellipsis);
    }
    // emendation is compared as the integer stored in the column, not as a Tier, so callers must
    // pass that stored code.
    _statement.bindLong(2, emendation);
    // at most one row, the latest by app_dau
    _statement.bindLong(3, 1);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    final List<Networking> _result;
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGms = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      _result = new ArrayList<Networking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Networking _item;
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
        final AdType2 _tmpGms;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGms);
        _tmpGms = sourceConverter.pickItem(_tmp);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final boolean _tmpEmbed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp_1 != 0;
        final Tier _tmpEmendation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = statusConverter.pickOption(_tmp_2);
        _item = new Networking(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpGms,_tmpAppDau,_tmpAppSession,_tmpEmbed,_tmpEmendation);
        _result.add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public List listFirstStamps(final int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
    // only rows that are not embedded yet
    _statement.bindLong(1, 0);
    _statement.bindLong(2, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    final List<Networking> _result;
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGms = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      _result = new ArrayList<Networking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Networking _item;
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
        final AdType2 _tmpGms;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGms);
        _tmpGms = sourceConverter.pickItem(_tmp);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final boolean _tmpEmbed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp_1 != 0;
        final Tier _tmpEmendation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = statusConverter.pickOption(_tmp_2);
        _item = new Networking(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpGms,_tmpAppDau,_tmpAppSession,_tmpEmbed,_tmpEmendation);
        _result.add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public BaseRequest findByAlarmMax(final long key) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE app_alarm_max IN (?)", 1);
    _statement.bindLong(1, key);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    final Networking _result;
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGms = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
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
        final AdType2 _tmpGms;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGms);
        _tmpGms = sourceConverter.pickItem(_tmp);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final boolean _tmpEmbed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp_1 != 0;
        final Tier _tmpEmendation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = statusConverter.pickOption(_tmp_2);
        _result = new Networking(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpGms,_tmpAppDau,_tmpAppSession,_tmpEmbed,_tmpEmendation);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public BaseRequest findClosestByDau(final long email) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking ORDER BY ABS(email - ?) ASC LIMIT 1", 1);
    _statement.bindLong(1, email);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    final Networking _result;
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGms = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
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
        final AdType2 _tmpGms;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGms);
        _tmpGms = sourceConverter.pickItem(_tmp);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final boolean _tmpEmbed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp_1 != 0;
        final Tier _tmpEmendation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = statusConverter.pickOption(_tmp_2);
        _result = new Networking(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpGms,_tmpAppDau,_tmpAppSession,_tmpEmbed,_tmpEmendation);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public int getPickCount(final long key) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
    _stmt.bindLong(1, key);
    database.beginTransaction();
    int _result;
    try {
      _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearAllStatement.release(_stmt);
    }
    return _result;
  }
}
