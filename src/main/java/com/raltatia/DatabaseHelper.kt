package com.raltatia

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The SDK's SQLite database. Holds the tables it is given; rows go in and out through each
 * table's [TableMapper], and every value is passed as a query parameter.
 */
class DatabaseHelper(
    context: Context,
    databaseVersion: Int,
    @JvmField val tables: List<TableMapper<*>>,
    private val tableCreator: TableCreator,
    private val upgrader: Upgrader
) : SQLiteOpenHelper(context, DATABASE_NAME, null, databaseVersion) {

    /** Creates the tables of a new database. */
    fun interface TableCreator {
        fun createTables(db: SQLiteDatabase, tables: List<TableMapper<*>>)
    }

    /** Brings an older database up to the current version. */
    fun interface Upgrader {
        fun upgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
    }

    override fun onCreate(db: SQLiteDatabase) {
        tableCreator.createTables(db, tables)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        upgrader.upgrade(db, oldVersion, newVersion)
    }

    /** Inserts the row, replacing any row with the same key. Returns the row id, or -1. */
    @Synchronized
    fun <T> insert(table: TableMapper<T>, values: ContentValues): Long =
        writableDatabase.insertWithOnConflict(table.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE)

    /** Deletes the rows whose [column] holds one of [values]. Returns how many went. */
    @Synchronized
    fun <T> delete(table: TableMapper<T>, column: String, values: List<String>): Int {
        if (values.isEmpty()) return 0
        val where = column + " IN (" + values.joinToString(",") { "?" } + ")"
        return writableDatabase.delete(table.getTableName(), where, values.toTypedArray())
    }

    /** Returns the rows whose columns equal the matching values, all rows when none are given. */
    @Synchronized
    fun <T> query(table: TableMapper<T>, columns: List<String>, values: List<String>): List<T> {
        val where = if (columns.isEmpty()) null else columns.joinToString(" AND ") { "$it = ?" }
        val args = if (columns.isEmpty()) null else values.toTypedArray()
        val rows = ArrayList<T>()
        readableDatabase.query(table.getTableName(), null, where, args, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                rows.add(table.fromCursor(cursor))
            }
        }
        return rows
    }

    fun getLong(column: String, cursor: Cursor): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))

    companion object {
        const val DATABASE_NAME = "raltatia_sdk.db"
    }
}
