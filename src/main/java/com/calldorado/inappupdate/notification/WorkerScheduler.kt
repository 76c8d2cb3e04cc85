/*
 * Holds one process-wide instance that enqueues NotificationWorker as a unique 24-hour periodic
 * job, with its first run at the next 15:00 local time. initialize must run once before
 * getInstance, and calling scheduleWorker again replaces the existing job under the same name.
 */
package com.calldorado.inappupdate.notification

import android.content.Context
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.calldorado.inappupdate.UpdateUtils
import java.util.concurrent.TimeUnit

class WorkerScheduler(private val context: Context, private val workManager: WorkManager) {

    fun scheduleWorker() {
        val delayUntilNotification =
            UpdateUtils.minutesUntilHour(NOTIFICATION_TIME)
        Log.d(TAG, "Delay until notification worker is run $delayUntilNotification")
        val workRequest = PeriodicWorkRequestBuilder<NotificationWorker>(
            24, TimeUnit.HOURS
        )
            .addTag(RETRY_WORK_TAG)
            .setInitialDelay(
                delayUntilNotification,
                TimeUnit.MINUTES
            )
            .build()

        // REPLACE cancels any job already queued under this name and restarts the schedule. For
        // example, a call at 09:00 gives a 360-minute delay, a first run at 15:00, and then one
        // run about every 24 hours.
        workManager.enqueueUniquePeriodicWork(
            RETRY_WORK_TAG,
            ExistingPeriodicWorkPolicy.REPLACE,
            workRequest
        )
    }

    companion object {
        private const val TAG = "WorkerScheduler"
        private const val RETRY_WORK_TAG = "notification_worker_tag"
        private const val NOTIFICATION_TIME = 15 // 3 PM. Hours in 24 hour format

        @Volatile
        private var instance: WorkerScheduler? = null

        fun getInstance() = synchronized(this) {
            instance ?: throw java.lang.Exception("WorkerScheduler not initialized yet")
        }

        private fun setInstance(scheduler: WorkerScheduler?) {
            instance = scheduler
        }

        /**
         * Throws if called a second time.
         */
        fun initialize(context: Context, workManager: WorkManager) {
            synchronized(this) {

                if (instance != null) {
                    throw Exception("WorkerScheduler already initialized")
                }

                setInstance(
                    WorkerScheduler(context, workManager)
                )
            }
        }
    }
}
