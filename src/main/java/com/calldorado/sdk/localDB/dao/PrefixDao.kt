/*
 * Finds and deletes blockingprefix rows by matching the prefix string against the id column.
 */
package com.calldorado.sdk.localDB.dao

import androidx.room.Dao
import androidx.room.Query
import com.calldorado.sdk.localDB.model.BlockingPrefixModel

@Dao
interface PrefixDao : BaseDao<BlockingPrefixModel>
{
    @Query("DELETE FROM blockingprefix WHERE id IS :prefix")
    fun deleteByPrefix(prefix: String)

    @Query("SELECT * FROM blockingprefix WHERE id IS :prefix")
    fun findByPrefix(prefix: String): BlockingPrefixModel

}
