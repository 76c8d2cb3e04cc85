/*
 * Binds SQL NULL to four parameter indexes in argument order; SQLite parameter indexes start at 1.
 */
package com.calldorado.lookup;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class StatementBinder {
  public static void bindNulls(SupportSQLiteStatement stmt, int i1, int i2, int i3, int i4) {
    stmt.bindNull(i1);
    stmt.bindNull(i2);
    stmt.bindNull(i3);
    stmt.bindNull(i4);
  }
}
