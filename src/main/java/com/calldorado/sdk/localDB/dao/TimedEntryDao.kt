/*
 * Reads incompletecallhistorymodel rows newest timeStamp first, finds them by number and deletes
 * rows older than a cutoff.
 */
package com.calldorado.sdk.localDB.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel

@Dao
interface TimedEntryDao : BaseDao<IncompleteCallHistoryModel>
{
    @Query("SELECT * FROM incompletecallhistorymodel ORDER BY timeStamp DESC LIMIT 1")
    fun observeLatest(): LiveData<IncompleteCallHistoryModel>

    /**
     * The return type is a single object, so Room yields only the first row, which this ordering
     * makes the newest, as in observeLatest.
     */
    @Query("SELECT * FROM incompletecallhistorymodel ORDER BY timeStamp DESC")
    fun observeAll(): LiveData<IncompleteCallHistoryModel>

    @Query("SELECT * FROM incompletecallhistorymodel WHERE number IS :number LIMIT 1")
    fun findByNumber(number: String): IncompleteCallHistoryModel

    /**
     * Rows whose timeStamp equals currentTime are kept.
     */
    @Query("DELETE FROM incompletecallhistorymodel WHERE timeStamp < :currentTime")
    fun deleteOlderThan(currentTime: Long)

}
