/*
 * Declares the version-1 Room database over eight entities: contacts, last calls, incomplete-call
 * history, reminders, three blocking tables and a whitelist. Room pairs it with CDODatabase_Impl,
 * which writes the schema and hands out the DAOs. Those DAOs bind and read columns by name, so
 * changing an entity's fields means changing the create statements and the DAO code alongside it.
 */
package com.calldorado.sdk.localDB

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calldorado.sdk.localDB.dao.BlockProfileDao
import com.calldorado.sdk.localDB.dao.ContactDao
import com.calldorado.sdk.localDB.dao.LiveEntryDao
import com.calldorado.sdk.localDB.dao.NumberDao
import com.calldorado.sdk.localDB.dao.PrefixDao
import com.calldorado.sdk.localDB.dao.PrefixNumberDao
import com.calldorado.sdk.localDB.dao.TimedEntryDao
import com.calldorado.sdk.localDB.dao.TimestampedDao
import com.calldorado.sdk.localDB.model.BlockedNumberModel
import com.calldorado.sdk.localDB.model.BlockingNumberStartingWithModel
import com.calldorado.sdk.localDB.model.BlockingPrefixModel
import com.calldorado.sdk.localDB.model.BlockingWhitelistModel
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.localDB.model.RemindersModel

/**
 * The SDK's Room database ("UiDatabase"): calls, contacts, reminders and blocking lists.
 */
@Database(
    entities = [
        Contact::class, LastCallModel::class, IncompleteCallHistoryModel::class, RemindersModel::class,
        BlockedNumberModel::class, BlockingNumberStartingWithModel::class, BlockingPrefixModel::class,
        BlockingWhitelistModel::class
    ],
    version = 1
)
abstract class CDODatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao
    abstract fun liveEntryDao(): LiveEntryDao
    abstract fun timestampedDao(): TimestampedDao
    abstract fun timedEntryDao(): TimedEntryDao
    /**
     * Each accessor returns one cached instance per database. The blocking DAOs behind
     * prefixNumberDao, prefixDao and numberDao are built from classes outside Room's _Impl naming.
     */
    abstract fun prefixNumberDao(): PrefixNumberDao
    abstract fun blockProfileDao(): BlockProfileDao
    abstract fun prefixDao(): PrefixDao
    abstract fun numberDao(): NumberDao
}
