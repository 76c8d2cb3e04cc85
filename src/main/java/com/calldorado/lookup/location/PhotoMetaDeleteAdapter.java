/*
 * Room delete adapter that removes the photo_meta row whose app_alarm_max equals the record's
 * getTimeoutMillis value; Room runs the DELETE once for each entity it binds.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.DetailedCacheRecord;

public final class PhotoMetaDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public PhotoMetaDeleteAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `photo_meta` WHERE `app_alarm_max` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      // The single placeholder is the key in the WHERE clause.
      statement.bindLong(1, ((DetailedCacheRecord)entity).getTimeoutMillis());
   }
}
