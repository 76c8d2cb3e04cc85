/*
 * Runs one content provider query when invoked with a client, requesting all columns sorted by
 * "id", and appends every row, converted by the reader, to the caller's results list. It returns
 * null when the client or cursor is null, and Unit otherwise, including when the query throws,
 * which is logged.
 */
package com.raltatia

import android.annotation.SuppressLint
import android.content.ContentProviderClient
import android.database.Cursor
import android.net.Uri

class ProviderQueryAll<Item>(
    private val loggerHolder: LoggerHolder,
    private val uri: Uri,
    private val selection: String?,
    private val selectionArgs: Array<String>?,
    private val reader: ItemReader,
    private val results: ArrayList<Item?>
) : (ContentProviderClient?) -> Unit? {

    private val projection: Array<String>? = null

    @SuppressLint("Recycle")
    override fun invoke(client: ContentProviderClient?): Unit? {
        return client?.let { provider ->
            try {
                val cursor: Cursor? = provider.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    "id"
                )

                // use closes the cursor after reading. If a read throws partway through, rows
                // already added stay in results.
                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            @Suppress("UNCHECKED_CAST")
                            results.add(reader.read(it) as Item?)
                        } while (it.moveToNext())
                    }
                    Unit
                }
            } catch (e: Exception) {
                loggerHolder.logger.log("Exception when reading All items from ContentProviderDatabaseDataSource", e)
                Unit
            }
        }
    }
}
