package com.raltatia

import android.content.ContentValues
import android.database.Cursor

/** The key-value table behind [DatabaseKeyValueStore]: one text value per key. */
class KeyValueTable : TableMapper<KeyValueRow>() {
    override fun getTableName(): String = "key_values"

    override fun getCreateTableSql(): String =
        "create table if not exists " + getTableName() + " (id TEXT PRIMARY KEY, value TEXT NOT NULL);"

    override fun fromCursor(cursor: Cursor): KeyValueRow =
        KeyValueRow(readString("id", cursor) ?: "", readString("value", cursor) ?: "")

    override fun toContentValues(item: KeyValueRow): ContentValues {
        val cv = ContentValues()
        cv.put("id", item.id)
        cv.put("value", item.value)
        return cv
    }
}
