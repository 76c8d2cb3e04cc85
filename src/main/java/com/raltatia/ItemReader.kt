package com.raltatia

import android.database.Cursor

/** Reads one item from the cursor's current row. */
fun interface ItemReader {
    fun read(cursor: Cursor): Any?
}
