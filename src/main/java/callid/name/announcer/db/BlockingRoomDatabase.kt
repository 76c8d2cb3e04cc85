/*
 * Caches a Room database stored as cna.db and built on the application context. getDatabase
 * returns the cached instance when one is set, and otherwise builds one under the companion lock.
 */
package callid.name.announcer.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class BlockingRoomDatabase : RoomDatabase() {

  companion object {
    @Volatile private var instance: BlockingRoomDatabase? = null

    fun getDatabase(context: Context): BlockingRoomDatabase {
      return instance ?: synchronized(this) {
        Room
            .databaseBuilder(context.applicationContext, BlockingRoomDatabase::class.java, "cna.db")
            .build()
            .also { instance = it }
      }
    }
  }
}
