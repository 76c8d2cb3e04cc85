/*
 * Holds a reusable compiled statement deleting photo_meta rows whose app_dau equals the bound
 * value; IN with one placeholder acts as equality.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PhotoMetaDeleteByDauQuery extends SharedSQLiteStatement {
   public PhotoMetaDeleteByDauQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM photo_meta WHERE app_dau IN (?)";
   }
}
