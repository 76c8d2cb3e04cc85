/*
 * Wraps another open-helper callback and passes each overridden event to it unchanged, taking the
 * delegate's version so both agree. On upgrade it first empties the named tables, then runs the
 * delegate's upgrade.
 */
package com.calldorado.lookup.db

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import android.database.sqlite.SQLiteException

class TableDropCallback(
    val tablesToDrop: Set<String>,
    val delegate: SupportSQLiteOpenHelper.Callback
) :
    SupportSQLiteOpenHelper.Callback(delegate.version) {


    override fun onConfigure(db: SupportSQLiteDatabase) {
        delegate.onConfigure(db)
    }

    override fun onCorruption(db: SupportSQLiteDatabase) {
        delegate.onCorruption(db)
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        delegate.onCreate(db)
    }

    override fun onDowngrade(
        db: SupportSQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        delegate.onDowngrade(db, oldVersion, newVersion)
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        delegate.onOpen(db)
    }

    // Clears the listed tables when the version grows, ignoring errors that name the table itself.
    override fun onUpgrade(
        db: SupportSQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        if (newVersion > oldVersion) {
            for (table in tablesToDrop) {
                try {
                    // The where clause "1" matches every row, so the table is emptied but its
                    // schema stays.
                    db.delete(table, "1", null)
                } catch (e: SQLiteException) {
                    // An error whose text contains the table name is swallowed so the loop goes on
                    // to the next table; any other error is rethrown and stops the upgrade.
                    if (e.toString().contains(table).not()) {
                        throw e
                    }
                }
            }
        }
        // Runs after the clearing, and also when the version did not grow.
        delegate.onUpgrade(db, oldVersion, newVersion)
    }
}
