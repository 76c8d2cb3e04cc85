/*
 * Registers Koin singletons: two Room databases, the DAOs pulled from them, preference and context
 * holders, and the search and news clients. Each DAO definition resolves its database through get,
 * so all DAOs of a database share one instance per container.
 */
package com.calldorado.sdk.di

import androidx.room.Room
import androidx.room.RoomDatabase
import com.calldorado.sdk.datastore.KoinContextHolder
import com.calldorado.sdk.localDB.CDODatabase
import com.calldorado.sdk.localDB.NewsDatabase
import com.calldorado.sdk.network.news.NewsApiClient
import com.calldorado.sdk.network.search.SearchClient
import com.calldorado.sdk.preferences.PreferenceStore
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private val koinModule = module {
    // Calldorado database and its DAOs
    single {
        // Without a matching migration, any schema version change, up or down, drops and recreates
        // the tables, so stored data is lost instead of the app crashing.
        Room.databaseBuilder(
            androidContext(),
            CDODatabase::class.java,
            "UiDatabase"
        ).fallbackToDestructiveMigration().fallbackToDestructiveMigrationOnDowngrade().setJournalMode(
            RoomDatabase.JournalMode.AUTOMATIC
        ).build()
    }
    single { get<CDODatabase>().contactDao() }
    single { get<CDODatabase>().liveEntryDao() }
    single { get<CDODatabase>().timestampedDao() }
    single { get<CDODatabase>().timedEntryDao() }
    single { get<CDODatabase>().prefixNumberDao() }
    single { get<CDODatabase>().blockProfileDao() }
    single { get<CDODatabase>().prefixDao() }
    single { get<CDODatabase>().numberDao() }

    // androidApplication() fails unless Koin was started with an Application context.
    single { KoinContextHolder(androidApplication()) }

    single { PreferenceStore(androidApplication()) }

    // Search Client
    single { SearchClient() }

    // News Api Client
    single { NewsApiClient() }

    // News database and its DAO
    single {
        // A separate file name means news data is wiped only on its own schema changes.
        Room.databaseBuilder(
            androidContext(),
            NewsDatabase::class.java,
            "NewsDatabase"
        ).fallbackToDestructiveMigration().fallbackToDestructiveMigrationOnDowngrade().setJournalMode(
            RoomDatabase.JournalMode.AUTOMATIC
        ).build()
    }
    single { get<NewsDatabase>().newsDao() }
}

/**
 * Returns the same module instance on every call.
 */
fun getKoinModule(): Module = koinModule
