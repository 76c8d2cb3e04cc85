/*
 * A daily WorkManager job that decides whether to prompt about an in-app update. It does nothing
 * on Sundays or when the last display time from UpdateTimeStore falls on today. Otherwise it
 * attaches onResult to InAppUpdateManager and asks for an update check. onResult logs and posts
 * the notification when the state is Available, then detaches itself. The job reports success in
 * every case, so failures are logged but never retried.
 */
package com.calldorado.inappupdate.notification

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import com.calldorado.inappupdate.InAppUpdateManager
import com.calldorado.inappupdate.UpdateState
import com.calldorado.inappupdate.UpdateTimeStore
import com.calldorado.inappupdate.UpdateUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class NotificationWorker(private val appContext: Context, workerParams: WorkerParameters) :
    androidx.work.CoroutineWorker(appContext, workerParams) {

    /**
     * Runs for whatever state the manager delivers and removes itself after the first one, so
     * listeners do not pile up across runs.
     */
    private val onResult: (UpdateState) -> Unit = {
        if (it is UpdateState.Available) {
            Log.d(TAG, "In-App Update available. Showing notification.")
            InAppUpdateManager.getInstance().logNotificationShown(it.type)
            NotificationHelper.getInstance().showNotification()
        }
        registerListener()
    }

    private fun registerListener() {
        InAppUpdateManager.getInstance().removeListener(onResult)
    }

    override suspend fun doWork(): Result {
        Log.d(TAG, "Notification job started")

        if (UpdateUtils.isSunday()) {
            Log.d(TAG, "It is Sunday. Do not show notification")
        } else if (!UpdateUtils.isSameDay(UpdateTimeStore(appContext).getLastDisplayed())) {
            runBlocking {
                val customJob = launch {
                    try {
                        InAppUpdateManager.getInstance().apply {
                            addListener(onResult)
                            checkForUpdate()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed with error", e)
                        e.printStackTrace()
                    }
                }
                customJob.join()
            }
        } else {
            Log.d(TAG, "Flexible update was denies today. Do not show notification")
        }

        return Result.success()
    }

    private companion object {
        const val TAG = "NotificationWorker"
    }
}
