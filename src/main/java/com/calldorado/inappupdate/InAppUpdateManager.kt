/*
 * Process-wide wrapper around the Play Core AppUpdateManager. initialize prepares WorkManager,
 * notifications and the scheduled worker, then creates the single instance; getInstance throws
 * before that. checkForUpdate applies the remote config and the flexible interval, queries Play,
 * and handleUpdateInfo turns the answer into UpdateState values for the registered listeners. Play
 * install-state events reach the same listeners through installStateListener, which stays
 * registered only while at least one listener exists. startUpdateFlow uses the AppUpdateInfo
 * stored by an Available result.
 */
package com.calldorado.inappupdate

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkManager
import com.calldorado.inappupdate.notification.NotificationHelper
import com.calldorado.inappupdate.notification.WorkerScheduler
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import java.util.concurrent.CopyOnWriteArrayList

class InAppUpdateManager @Throws(PackageManager.NameNotFoundException::class) constructor(
    context: Context,
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
) {

    companion object {
        @Volatile
        private var instance: InAppUpdateManager? = null

        /**
         * Throws a plain Exception until initialize has run.
         */
        fun getInstance(): InAppUpdateManager {
            synchronized(this) {
                if (instance == null) {
                    throw Exception("InAppUpdateManager not initialized yet")
                }
                return instance!!
            }
        }

        @JvmStatic
        @JvmOverloads
        fun initialize(context: Context, appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)) {
            val workManagerConfiguration = Configuration.Builder()
                .setMinimumLoggingLevel(Log.INFO)
                .build()
            try {
                // WorkManager throws if it was already initialized elsewhere; that is logged and
                // the existing instance is used.
                WorkManager.initialize(context, workManagerConfiguration)
            } catch (e: Exception) {
                Log.d("InAppUpdateManager", "WorkManager already initialized")
            }
            NotificationHelper.initialize(context)
            WorkerScheduler.initialize(context, WorkManager.getInstance(context))
            WorkerScheduler.getInstance().scheduleWorker()

            synchronized(this) {
                if (instance == null) {
                    instance = InAppUpdateManager(context, appUpdateManager)
                } else {
                    throw Exception("InAppUpdateManager already initialized")
                }
            }
        }

        /**
         * Checks run in order: the status logged as downloaded, then downloading, then update
         * availability. When both types apply, immediate wins. Only the availability branch stores
         * info, which startUpdateFlow needs.
         */
        private fun handleUpdateInfo(manager: InAppUpdateManager, immediateApplicable: Boolean, flexibleApplicable: Boolean, info: AppUpdateInfo) {
            if (info.installStatus() == 11) {
                Log.d("InAppUpdateManager", "In-App Update downloaded")
                for (listener: (UpdateState) -> Unit in manager.listeners) {
                    listener(UpdateState.Idle)
                }
            } else if (info.installStatus() == 2) {
                Log.d("InAppUpdateManager", "In-App Update downloading")
                val downloadProgress: Int = manager.getDownloadProgress(info)
                for (listener: (UpdateState) -> Unit in manager.listeners) {
                    listener(UpdateState.Downloading(downloadProgress))
                }
            } else if (info.updateAvailability() == 2) {
                if (immediateApplicable) {
                    Log.d("InAppUpdateManager", "In-App Update (Immediate) available")
                    manager.appUpdateInfo = info
                    for (listener: (UpdateState) -> Unit in manager.listeners) {
                        listener(UpdateState.Available(UpdateType.IMMEDIATE))
                    }
                } else if (flexibleApplicable) {
                    Log.d("InAppUpdateManager", "In-App Update (Flexible) available")
                    manager.appUpdateInfo = info
                    for (listener: (UpdateState) -> Unit in manager.listeners) {
                        listener(UpdateState.Available(UpdateType.FLEXIBLE))
                    }
                }
            }
        }

        private fun onInstallStateUpdate(manager: InAppUpdateManager, state: InstallState) {
            manager.notifyInstallState(state, manager.listeners)
        }
    }

    private val timeStore = UpdateTimeStore(context)
    /**
     * Copy-on-write so listener callbacks can add or remove listeners while the list is being
     * iterated.
     */
    private val listeners = CopyOnWriteArrayList<(UpdateState) -> Unit>()
    private val versionCode = UpdateUtils.getVersionCode(context)
    private val logHelper = InAppUpdateLogHelper(context, versionCode)
    private var appUpdateInfo: AppUpdateInfo? = null
    /**
     * Type of the last launched flow, used to attribute download and install log events.
     */
    private var pendingUpdateType: UpdateType? = null
    /**
     * Last Play state, replayed to new listeners and compared to detect the first downloading
     * event.
     */
    private var installState: InstallState? = null

    private val installStateListener = InstallStateUpdatedListener { state: InstallState ->
        onInstallStateUpdate(this, state)
    }

    /**
     * Duplicates are ignored. A new listener first receives a replay of the last install state.
     * The replay does not repeat the download-start log, because the stored state already has the
     * same status. The Play listener is registered only on the change from zero to one listener.
     */
    fun addListener(listener: (UpdateState) -> Unit) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener)
            val currentInstallState = this.installState
            if (currentInstallState != null) {
                notifyInstallState(currentInstallState, listOf(listener))
            }
            if (this.listeners.size == 1) {
                Log.d("InAppUpdateManager", "registered In-App Update state change listener")
                this.appUpdateManager.registerListener(this.installStateListener)
            }
        }
    }

    fun removeListener(listener: (UpdateState) -> Unit) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener)
            if (this.listeners.isEmpty()) {
                Log.d("InAppUpdateManager", "unregistered In-App Update state change listener")
                this.appUpdateManager.unregisterListener(this.installStateListener)
            }
        }
    }

    /**
     * A null config returns without notifying anyone.
     */
    fun checkForUpdate() {
        val config = InAppUpdateConfig.fetch(this.versionCode) ?: return

        val immediateApplicable = config.isImmediateApplicable()
        val flexibleApplicable = config.isFlexibleApplicable()

        if (flexibleApplicable) {
            val lastDisplayed = timeStore.getLastDisplayed()
            val now = timeStore.currentTimeMillis()

            // If the clock is earlier than the stored time, lastDisplayed counts as 0, so
            // difference equals now and the check proceeds.
            val difference = now - (if (now < lastDisplayed) 0L else lastDisplayed)

            // With a 24 h interval and a last display 10 h ago, difference is 36,000,000 and the
            // method returns with 50,400,000 ms remaining. When both types apply, this also stops
            // the immediate check.
            if (difference < config.getFlexibleIntervalMillis()) {
                val remaining = config.getFlexibleIntervalMillis() - difference
                Log.d("InAppUpdateManager", "Milliseconds since last in-app update displayed: $difference")
                Log.d("InAppUpdateManager", "Milliseconds until next in-app update check: $remaining")
                return
            }
        }

        if (!immediateApplicable && !flexibleApplicable) {
            for (listener: (UpdateState) -> Unit in this.listeners) {
                // Listeners receive Downloaded here even though nothing was downloaded; the
                // activity ignores it.
                listener(UpdateState.Downloaded)
            }
            return
        }

        // Asynchronous: handleUpdateInfo runs later with the applicability computed here.
        this.appUpdateManager.appUpdateInfo.addOnSuccessListener { info: AppUpdateInfo ->
            handleUpdateInfo(this, immediateApplicable, flexibleApplicable, info)
        }
    }

    private fun getDownloadProgress(info: AppUpdateInfo): Int {
        // Downloading 30 of 120 bytes gives 25. A zero total gives NaN, which becomes 0, or
        // Infinity, which becomes Int.MAX_VALUE and is clamped to 100.
        val progress = (info.bytesDownloaded().toDouble() / info.totalBytesToDownload() * 100).toInt()
        return if (progress > 100) 100 else progress
    }

    private fun getInstallProgress(state: InstallState): Int {
        val progress = (state.bytesDownloaded().toDouble() / state.totalBytesToDownload() * 100).toInt()
        return if (progress > 100) 100 else progress
    }

    /**
     * The comparison with installState must happen before the assignment at the end, otherwise
     * every progress tick would log a download start. The status logged as complete emits Idle,
     * and the installing status only logs.
     */
    private fun notifyInstallState(state: InstallState, listeners: List<(UpdateState) -> Unit>) {
        if (state.installStatus() == 2) {
            if (this.installState?.installStatus() != 2) {
                Log.d("InAppUpdateManager", "In-App Update started downloading")
                this.pendingUpdateType?.let(logHelper::logDownloading)
            }
            val progress = this.getInstallProgress(state)
            Log.d("InAppUpdateManager", "In-App Update download progress: $progress")
            for (listener: (UpdateState) -> Unit in listeners) {
                listener(UpdateState.Downloading(progress))
            }
        } else if (state.installStatus() == 11) {
            Log.d("InAppUpdateManager", "In-App Update download complete")
            for (listener: (UpdateState) -> Unit in listeners) {
                listener(UpdateState.Idle)
            }
        } else if (state.installStatus() == 3) {
            Log.d("InAppUpdateManager", "In-App Update started installing")
            this.pendingUpdateType?.let(logHelper::logInstalling)
        }
        this.installState = state
    }

    fun startUpdateFlow(activity: Activity, type: UpdateType) {
        // Without info from an Available result this does nothing.
        val currentInfo = this.appUpdateInfo ?: return
        try {
            Log.d("InAppUpdateManager", "Showing In-App Update request dialog")
            this.pendingUpdateType = type
            logHelper.logDialogShown(type)
            this.appUpdateManager.startUpdateFlowForResult(currentInfo, type.value, activity, type.requestCode)
        } catch (e: IntentSender.SendIntentException) {
            Log.d("InAppUpdateManager", "Starting in-app update failed with error: " + e.message)
        } finally {
            // Clears the info whether or not the launch worked, so each AppUpdateInfo starts at
            // most one flow; the next flow needs a fresh check.
            this.appUpdateInfo = null
        }
    }

    fun completeUpdate() {
        this.appUpdateManager.completeUpdate()
    }

    /**
     * Stamps now as last displayed, which restarts the flexible interval, and cancels the update
     * notification.
     */
    fun onUpdateInstalled() {
        timeStore.setLastDisplayed(timeStore.currentTimeMillis())
        NotificationHelper.getInstance().cancelNotification()
    }

    fun logNotificationShown(updateType: UpdateType) {
        logHelper.logNotificationShown(updateType)
    }

    fun logUpdateFailed(updateType: UpdateType) {
        logHelper.logUpdateFailed(updateType)
    }
}
