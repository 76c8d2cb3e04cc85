/*
 * Lists, finds and deletes blockednumber rows keyed by a prefix, held in the id column, together
 * with a number.
 */
package com.calldorado.sdk.localDB.dao

import androidx.room.Dao
import androidx.room.Query
import com.calldorado.sdk.localDB.model.BlockedNumberModel

@Dao
interface PrefixNumberDao : BaseDao<BlockedNumberModel>
{
    @Query("SELECT * FROM blockednumber")
    fun getAll(): List<BlockedNumberModel>

    @Query("SELECT * FROM blockednumber WHERE id IS :prefix AND number IS :number")
    fun findByPrefixAndNumber(prefix: String, number: String): BlockedNumberModel

    /**
     * Both columns must match, so the same number stored under another prefix is kept.
     */
    @Query("DELETE FROM blockednumber WHERE id IS :prefix AND number IS :number")
    fun deleteByPrefixAndNumber(prefix: String, number: String)

}
