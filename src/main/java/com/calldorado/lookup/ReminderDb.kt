package com.calldorado.lookup

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.calldorado.lookup.comment.dao.CommentDaoImpl
import com.calldorado.lookup.config3.LookupCodec
import com.calldorado.lookup.coroutines.NetworkingDao
import com.calldorado.lookup.coroutines.SenderDaoImpl
import com.calldorado.lookup.dailypicks.DailyPickDaoImpl
import com.calldorado.lookup.dao.RecentActionDao
import com.calldorado.lookup.dao2.EmendateDao
import com.calldorado.lookup.db.report.MmsReportDao
import com.calldorado.lookup.db.typedao.TypeRoomDao
import com.calldorado.lookup.fetch2.ReceiveStampDaoImpl
import com.calldorado.lookup.frame.dao.FrameDaoImpl
import com.calldorado.lookup.internal.dao.InternalDao
import com.calldorado.lookup.location.CallerDaoImpl
import com.calldorado.lookup.location.PhotoMetaDaoImpl
import com.calldorado.lookup.multimedia.MultimediaDao
import com.calldorado.lookup.poster.PosterDao
import com.calldorado.lookup.provider.database.DatabaseCreateWrapper
import com.calldorado.lookup.settings.SettingsDaoImpl

/** The Room database of the sixteen collected tables; Room builds ReminderDb_Impl for it. */
abstract class ReminderDb : RoomDatabase() {
    abstract fun getHistoryDao(): MultimediaDao
    abstract fun getAlarmDao(): EmendateDao
    abstract fun getContactDao(): TypeRoomDao
    abstract fun getNoteDao(): PosterDao
    abstract fun getEventDao(): MmsReportDao
    abstract fun getTagDao(): CommentDaoImpl
    abstract fun getSyncDao(): InternalDao
    abstract fun getCacheDao(): RecentActionDao
    abstract fun getProfileDao(): CallerDaoImpl
    abstract fun getMediaDao(): PhotoMetaDaoImpl
    abstract fun getStatusDao(): SettingsDaoImpl
    abstract fun getQueueDao(): DailyPickDaoImpl
    abstract fun getRootDao(): ReceiveStampDaoImpl
    abstract fun getUserDao(): SenderDaoImpl
    abstract fun getLogDao(): NetworkingDao
    abstract fun getWidgetDao(): FrameDaoImpl

    companion object {
        @Volatile
        private var instance: ReminderDb? = null

        /**
         * Opens the one database of the process. Its file name is a hidden string: when the codec
         * holds no entry for it, decodeString throws and there is no database (null).
         * With dropTablesOnUpgrade the open helper empties every table when the version grows.
         */
        @JvmStatic
        fun openDatabase(context: Context, dropTablesOnUpgrade: Boolean): ReminderDb? {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: runCatching { LookupCodec.decodeString("reminder_db") }.getOrNull()?.let { name ->
                    val builder = Room.databaseBuilder(context.applicationContext, ReminderDb::class.java, name)
                    if (dropTablesOnUpgrade) {
                        builder.openHelperFactory(DatabaseCreateWrapper(FrameworkSQLiteOpenHelperFactory()))
                    }
                    builder.build().also { instance = it }
                }
            }
        }
    }
}
