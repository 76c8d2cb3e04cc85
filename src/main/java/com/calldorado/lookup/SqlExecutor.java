/*
 * Runs four SQL statements on db strictly in argument order; if one throws, the statements after
 * it never run.
 */
package com.calldorado.lookup;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SqlExecutor {
  public static void execAll(SupportSQLiteDatabase db, String sql1, String sql2, String sql3, String sql4) {
    db.execSQL(sql1);
    db.execSQL(sql2);
    db.execSQL(sql3);
    db.execSQL(sql4);
  }
}
