/*
 * Updates, finds and deletes blockingwhitelist rows by prefix, number and blockProfileType.
 */
package com.calldorado.sdk.localDB.dao

import androidx.room.Dao
import androidx.room.Query
import com.calldorado.sdk.localDB.model.BlockingWhitelistModel

@Dao
interface BlockProfileDao : BaseDao<BlockingWhitelistModel>
{
    /**
     * SQL IS treats two nulls as equal, so a null blockProfile here, or in the query below,
     * matches rows whose column is null.
     */
    @Query("UPDATE blockingwhitelist SET blockProfileType = :blockProfile WHERE number is :number AND prefix IS :prefix")
    fun updateBlockProfile(prefix: String, number: String, blockProfile: Int?)

    @Query("SELECT * FROM blockingwhitelist WHERE prefix IS :prefix AND number is :number AND blockProfileType IS :blockProfile")
    fun findByPrefixNumberAndProfile(prefix: String, number: String, blockProfile: Int?): BlockingWhitelistModel

    @Query("DELETE FROM blockingwhitelist WHERE blockProfileType IS :profile")
    fun deleteByProfile(profile: Int)

}
