/*
 * Reads the newest callreminders row, and deletes either all rows or those whose timeStamp is
 * strictly before a given time.
 */
package com.calldorado.sdk.localDB.dao

import androidx.room.Dao
import androidx.room.Query
import com.calldorado.sdk.localDB.model.RemindersModel

@Dao
interface TimestampedDao : BaseDao<RemindersModel>
{
    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM callreminders ORDER BY timeStamp DESC LIMIT 1")
    fun getLatest(): RemindersModel?

    @Query("DELETE FROM callreminders")
    fun deleteAll()

    @Query("DELETE FROM callreminders WHERE timeStamp < :currentTime")
    fun deleteOlderThan(currentTime: Long)

}
