/*
 * Deletes one caller row per entity, matched by its app_alarm_max key through the single
 * placeholder.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.state.model.CallerEntity;

public final class CallerDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public CallerDeleteAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `caller` WHERE `app_alarm_max` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object entity) {
      // Only the key is bound, so the entity's other fields play no part in which row is removed.
      statement.bindLong(1, ((CallerEntity)entity).id);
   }
}
