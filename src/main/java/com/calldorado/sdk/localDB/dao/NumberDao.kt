/*
 * Lists blockingnumberstartingwith rows and deletes them by their number column.
 */
package com.calldorado.sdk.localDB.dao

import androidx.room.Dao
import androidx.room.Query
import com.calldorado.sdk.localDB.model.BlockingNumberStartingWithModel

@Dao
interface NumberDao : BaseDao<BlockingNumberStartingWithModel>
{
    @Query("SELECT * FROM blockingnumberstartingwith")
    fun getAll(): List<BlockingNumberStartingWithModel>

    /**
     * Removes every row with that number, not just one.
     */
    @Query("DELETE FROM blockingnumberstartingwith WHERE number IS :number")
    fun deleteByNumber(number: String)

}
