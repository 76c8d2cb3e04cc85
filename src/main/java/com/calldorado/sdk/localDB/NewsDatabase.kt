/*
 * Declares the version-1 Room database whose single news table is reached through newsDao.
 */
package com.calldorado.sdk.localDB

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calldorado.sdk.localDB.dao.news.NewsDao
import com.calldorado.sdk.localDB.model.news.NewsEntity

/**
 * The news card's Room database ("NewsDatabase").
 */
@Database(entities = [NewsEntity::class], version = 1)
abstract class NewsDatabase : RoomDatabase() {
    abstract fun newsDao(): NewsDao
}
