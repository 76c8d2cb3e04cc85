/*
 * Shared Room insert, update and delete operations that each entity DAO inherits for its own row
 * type.
 */
package com.calldorado.sdk.localDB.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface BaseDao<T>
{
    /**
     * REPLACE swaps out a conflicting row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(adfile: T?)

    @Update
    fun update(adfile: T?)

    @Delete
    fun delete(adfile: T?)

}
