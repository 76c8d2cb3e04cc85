/*
 * Holds a reusable compiled statement that removes every row of photo_meta, with nothing to bind.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PhotoMetaDeleteAllQuery extends SharedSQLiteStatement {
   public PhotoMetaDeleteAllQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM photo_meta";
   }
}
