/*
 * Room update adapter that rewrites every column of the photo_meta row whose app_alarm_max matches
 * the record. Placeholders 1 to 8 fill the SET list in column order, and placeholder 9 is the key
 * in the WHERE clause. The flag is stored as 1 or 0, the Tier as its level, and the items as JSON
 * through the owning DAO's candidateJsonConverter.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.cache.DetailedCacheRecord;
import com.calldorado.lookup.cache.Tier;

import java.util.List;

public final class PhotoMetaUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public final PhotoMetaDaoImpl converters;

   public PhotoMetaUpdateAdapter(PhotoMetaDaoImpl dao, RoomDatabase database) {
      super(database);
      this.converters = dao;
   }

   @Override
   public final String createQuery() {
      // OR ABORT makes a constraint violation fail this statement and undo its changes.
      return "UPDATE OR ABORT `photo_meta` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ?,`announcer` = ? WHERE `app_alarm_max` = ?";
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
      // getDetail must return a non-null Tier, or this line throws.
      statement.bindLong(7, (long)emendation.level);
      String announcer = this.converters.candidateJsonConverter.toJson((List) record.getItems());
      if (announcer == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, announcer);
      }

      // The key is bound again for WHERE with the same value as placeholder 1, so the key column
      // is rewritten unchanged, and a record whose key is not stored updates no row.
      statement.bindLong(9, record.getTimeoutMillis());
   }
}
