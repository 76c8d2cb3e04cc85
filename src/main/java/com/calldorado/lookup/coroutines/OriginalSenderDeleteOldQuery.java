/*
 * Holds one reusable compiled delete for the original_sender table. Callers acquire it, bind the
 * single app_dau cutoff, execute it and then release it.
 */
package com.calldorado.lookup.coroutines;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

// Query: DELETE FROM original_sender WHERE embed = 1 AND app_dau < ?
public final class OriginalSenderDeleteOldQuery extends SharedSQLiteStatement {
  public OriginalSenderDeleteOldQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM original_sender WHERE embed = 1 AND app_dau < ?";
  }
}
