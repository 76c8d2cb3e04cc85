/*
 * Binds one SimpleCacheRecord at a time into a prepared INSERT OR REPLACE on original_sender for
 * SenderDaoImpl, with the same column order and bindings as the ignore variant. On a uniqueness
 * conflict SQLite deletes the existing row and inserts the new one instead of skipping it.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.SimpleCacheRecord;

public final class OriginalSenderInsertReplaceAdapter extends EntityInsertionAdapter<SimpleCacheRecord> {
  public final SenderDaoImpl dao;

  public OriginalSenderInsertReplaceAdapter(final SenderDaoImpl dao, final RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // A timeout of 0 passes through nullif(?, 0) and is stored as NULL in app_alarm_max; the
    // placeholders bind 1 to 7 in column-list order.
    return "INSERT OR REPLACE INTO `original_sender` (`app_alarm_max`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final SimpleCacheRecord entity) {
    statement.bindLong(1, entity.getTimeoutMillis());
    final String _ellipsis = entity.getLabel();
    if (_ellipsis == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, _ellipsis);
    }
    statement.bindLong(3, entity.getStartTime());
    statement.bindLong(4, entity.getEndTime());
    final String _appSession = entity.descriptor;
    if (_appSession == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, _appSession);
    }
    final int _tmp = entity.getFlag() ? 1 : 0;
    statement.bindLong(6, _tmp);
    // The detail Tier must be non-null; a null value throws NullPointerException during binding.
    statement.bindLong(7, entity.getDetail().level);
  }
}
