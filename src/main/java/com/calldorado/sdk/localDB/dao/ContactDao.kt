/*
 * Room DAO for Contact rows that uses only the inherited insert, update and delete.
 */
package com.calldorado.sdk.localDB.dao

import androidx.room.Dao
import com.calldorado.sdk.localDB.model.Contact

@Dao
interface ContactDao : BaseDao<Contact>
{
}
