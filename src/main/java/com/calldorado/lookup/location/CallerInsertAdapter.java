/*
 * Writes CallerEntity objects into the caller table with INSERT OR IGNORE, so an entity whose key
 * already exists leaves the stored row unchanged. bind fills the five placeholders in column
 * order.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.state.model.CallerEntity;

public final class CallerInsertAdapter extends EntityInsertionAdapter {
   public CallerInsertAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) writes an id of 0 as NULL in the key column, while any other id, e.g. 7, is
      // stored as given.
      return "INSERT OR IGNORE INTO `caller` (`app_alarm_max`,`caller_id`,`app_dau`,`caller_tel`,`app_session`) VALUES (nullif(?, 0),?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      CallerEntity caller = (CallerEntity)entity;
      statement.bindLong(1, caller.id);
      statement.bindLong(2, caller.callerId);
      statement.bindLong(3, caller.appDau);
      long callerTel;
      // SQLite has no boolean type, so callerTel is stored as 1 or 0.
      if (caller.callerTel) {
         callerTel = 1L;
      } else {
         callerTel = 0L;
      }

      statement.bindLong(4, callerTel);
      // A null session is bound as SQL NULL explicitly rather than passed to bindString.
      if (caller.appSession == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, caller.appSession);
      }

   }
}
