/*
 * Observes and clears the lastcallmodel table.
 */
package com.calldorado.sdk.localDB.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.calldorado.sdk.localDB.model.LastCallModel

@Dao
interface LiveEntryDao : BaseDao<LastCallModel>
{
    /**
     * The return type is a single object, so Room delivers only the first row of this query.
     */
    @Query("SELECT * FROM lastcallmodel")
    fun observeAll(): LiveData<LastCallModel>

    @Query("DELETE FROM lastcallmodel")
    fun clear()

}
