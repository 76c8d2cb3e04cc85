/*
 * Holds a reusable compiled statement deleting every caller row whose app_session equals the bound
 * string; a bound NULL matches nothing.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallerDeleteBySessionQuery extends SharedSQLiteStatement {
   public CallerDeleteBySessionQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM caller WHERE app_session = ?";
   }
}
