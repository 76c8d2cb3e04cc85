/*
 * Holds a reusable compiled statement that deletes the caller row whose app_alarm_max equals the
 * bound value.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallerDeleteByAlarmMaxQuery extends SharedSQLiteStatement {
   public CallerDeleteByAlarmMaxQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM caller WHERE app_alarm_max = ?";
   }
}
