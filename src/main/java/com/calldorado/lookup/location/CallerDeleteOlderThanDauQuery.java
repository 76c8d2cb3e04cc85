/*
 * Holds a reusable compiled statement deleting caller rows whose app_dau is strictly below the
 * bound value; deleteCallersOlderThan acquires and releases it.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallerDeleteOlderThanDauQuery extends SharedSQLiteStatement {
   public CallerDeleteOlderThanDauQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM caller WHERE app_dau < ?";
   }
}
