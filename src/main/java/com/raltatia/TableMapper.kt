package com.raltatia

import android.content.ContentValues
import android.database.Cursor

/**
 * One table of the SDK database: its name and schema, and the mapping between its rows and T.
 */
abstract class TableMapper<T> {
    abstract fun getTableName(): String

    abstract fun getCreateTableSql(): String

    abstract fun fromCursor(cursor: Cursor): T

    abstract fun toContentValues(item: T): ContentValues

    fun readLong(column: String, cursor: Cursor): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))

    fun readString(column: String, cursor: Cursor): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))
}
