/*
 * Room insert adapter that writes a DetailedCacheRecord into photo_meta. Because of INSERT OR
 * IGNORE, a record that clashes with an existing key or constraint is skipped silently. bind fills
 * the eight placeholders in the order of the column list: the flag becomes 1 or 0, the Tier
 * becomes its level, and the item list becomes JSON through the owning DAO's
 * candidateJsonConverter.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.DetailedCacheRecord;
import com.calldorado.lookup.cache.Tier;

import java.util.List;

public final class PhotoMetaInsertIgnoreAdapter extends EntityInsertionAdapter {
   public final PhotoMetaDaoImpl converters;

   public PhotoMetaInsertIgnoreAdapter(PhotoMetaDaoImpl dao, RoomDatabase database) {
      super(database);
      this.converters = dao;
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) stores a key of 0 as NULL, so a zero timeout value counts as no key given.
      return "INSERT OR IGNORE INTO `photo_meta` (`app_alarm_max`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`,`announcer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      DetailedCacheRecord record = (DetailedCacheRecord)entity;
      statement.bindLong(1, record.getTimeoutMillis());
      if (record.getLabel() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, record.getLabel());
      }

      statement.bindLong(3, record.getStartTime());
      statement.bindLong(4, record.getEndTime());
      if (record.descriptor == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, record.descriptor);
      }

      long embed = record.getFlag() ? 1L : 0L;
      statement.bindLong(6, embed);
      Tier emendation = record.getDetail();
      // getDetail must not return null here, or reading level throws NullPointerException.
      statement.bindLong(7, (long)emendation.level);
      // The items are serialized to a JSON array string and bound to the announcer column.
      String announcer = this.converters.candidateJsonConverter.toJson((List) record.getItems());
      if (announcer == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, announcer);
      }
   }
}
