/*
 * Wraps a SQLite open-helper callback, forwarding each hook to the delegate unchanged except g,
 * which first empties a set of tables when the version rises. The wrapper hands the delegate's
 * version to its superclass.
 */
package com.calldorado.lookup.db

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import net.sqlcipher.database.SQLiteException

class TableDropCallback(
    val tablesToDrop: Set<String>,
    val delegate: SupportSQLiteOpenHelper.Callback
) :
    SupportSQLiteOpenHelper.Callback(delegate.version) {


    override fun b(db: SupportSQLiteDatabase) {
        delegate.b(db)
    }

    override fun c(db: SupportSQLiteDatabase) {
        delegate.c(db)
    }

    override fun d(db: SupportSQLiteDatabase) {
        delegate.d(db)
    }

    override fun e(
        db: SupportSQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        delegate.e(db, oldVersion, newVersion)
    }

    override fun f(db: SupportSQLiteDatabase) {
        delegate.f(db)
    }

    // Clears the listed tables when the version grows, ignoring errors that name the table itself.
    override fun g(
        db: SupportSQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        if (newVersion > oldVersion) {
            for (table in tablesToDrop) {
                try {
                    // The where clause "1" holds for every row, so rows go but the table stays; an
                    // upgrade from 3 to 4 empties each listed table, while 4 to 4 or a downgrade
                    // clears nothing.
                    db.delete(table, "1", null)
                } catch (e: SQLiteException) {
                    // Only sqlcipher's SQLiteException is caught; one whose text lacks the table
                    // name is rethrown, ending the loop and skipping the delegate.
                    if (e.toString().contains(table).not()) {
                        throw e
                    }
                }
            }
        }
        // The delegate runs after clearing, so it sees the tables already empty.
        delegate.g(db, oldVersion, newVersion)
    }
}
