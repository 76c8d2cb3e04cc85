/*
 * Sends update analytics events through SdkFacade at most once per event key per app versionCode.
 * For each key it stores the versionCode last sent in the "IN_APP_UPDATE_PREFERENCES" file, which
 * UpdateTimeStore also uses. Downloading and installing events are sent only for flexible updates.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.util.Log
import com.calldorado.sdk.SdkFacade

class InAppUpdateLogHelper(private val context: Context, private val versionCode: Long) {
    private val prefs = context.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", Context.MODE_PRIVATE)

    fun logNotificationShown(updateType: UpdateType) {
        logOnce(if (updateType == UpdateType.FLEXIBLE) "flexible_update_notification" else "immediate_update_notification")
    }

    fun logDialogShown(updateType: UpdateType) {
        logOnce(if (updateType == UpdateType.FLEXIBLE) "flexible_update_dialog" else "immediate_update_dialog")
    }

    fun logDownloading(updateType: UpdateType) {
        if (updateType == UpdateType.FLEXIBLE) {
            logOnce("flexible_update_downloading")
        }
    }

    fun logInstalling(updateType: UpdateType) {
        if (updateType == UpdateType.FLEXIBLE) {
            logOnce("flexible_update_installing")
        }
    }

    fun logUpdateFailed(updateType: UpdateType) {
        logOnce(if (updateType == UpdateType.FLEXIBLE) "flexible_update_failed" else "immediate_update_failed")
    }

    private fun logOnce(key: String) {
        // The default 0 means never sent. Stored 41 with current 42 sends and stores 42, and later
        // calls for that key in version 42 return early. A versionCode of 0 would match the
        // default and send nothing.
        val savedVersionCode = prefs.getLong(key, 0L)
        if (savedVersionCode == versionCode) {
            return
        }

        Log.d("InAppUpdateLogHelper", "Log point: $key was send")
        SdkFacade.sendEvent(key, "IN_APP_EVENT")
        // The store happens after sending, and apply writes asynchronously.
        prefs.edit().putLong(key, versionCode).apply()
    }
}
