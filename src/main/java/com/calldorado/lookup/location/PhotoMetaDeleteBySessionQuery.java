/*
 * Holds a reusable compiled statement deleting photo_meta rows whose app_session matches the bound
 * string; binding NULL deletes nothing.
 */
package com.calldorado.lookup.location;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PhotoMetaDeleteBySessionQuery extends SharedSQLiteStatement {
   public PhotoMetaDeleteBySessionQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM photo_meta WHERE app_session = ?";
   }
}
