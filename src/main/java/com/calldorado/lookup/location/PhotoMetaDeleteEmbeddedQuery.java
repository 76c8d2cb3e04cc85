/*
 * Holds a reusable compiled statement deleting photo_meta rows with embed set to 1 and app_dau
 * below the bound value, e.g. bound 100 removes an embedded row at 99 only.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PhotoMetaDeleteEmbeddedQuery extends SharedSQLiteStatement {
   public PhotoMetaDeleteEmbeddedQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM photo_meta WHERE embed = 1 AND app_dau < ?";
   }
}
