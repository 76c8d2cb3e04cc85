/*
 * Room insert adapter for photo_meta that uses INSERT OR REPLACE: when a record clashes with the
 * key or a unique value of an existing row, that row is deleted and this one is inserted. bind
 * fills the eight columns in list order, turning the flag into 1 or 0, the Tier into its level and
 * the items into JSON through the owning DAO's converter.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.DetailedCacheRecord;
import com.calldorado.lookup.cache.Tier;

import java.util.List;

public final class PhotoMetaUpsertAdapter extends EntityInsertionAdapter {
   public final PhotoMetaDaoImpl converters;

   public PhotoMetaUpsertAdapter(PhotoMetaDaoImpl dao, RoomDatabase database) {
      super(database);
      this.converters = dao;
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) turns a zero key into NULL before the row is written.
      return "INSERT OR REPLACE INTO `photo_meta` (`app_alarm_max`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`,`announcer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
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
      // The Tier is stored only as its integer level, so getDetail must not return null.
      statement.bindLong(7, (long)emendation.level);
      // The JSON array built from the items is stored in the announcer column.
      String announcer = this.converters.candidateJsonConverter.toJson((List) record.getItems());
      if (announcer == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, announcer);
      }
   }
}
