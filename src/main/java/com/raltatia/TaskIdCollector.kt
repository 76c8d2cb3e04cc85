/*
 * Per-row cursor callback that reads the task_id column as a Long and appends it to the shared
 * list.
 */
package com.raltatia

import android.database.Cursor
import java.util.ArrayList

class TaskIdCollector(
    private val database: DatabaseHelper,
    private val taskIds: ArrayList<Long>
) : (Cursor) -> Unit {
    private val taskIdColumn = "task_id"

    override fun invoke(value: Cursor) {
        this.taskIds.add(this.database.getLong(this.taskIdColumn, value))
    }
}
