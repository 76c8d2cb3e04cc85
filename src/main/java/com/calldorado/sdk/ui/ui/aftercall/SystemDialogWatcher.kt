/*
 * Listens for the broadcast that closes system dialogs and forwards it to a single listener, but
 * only when the reason extra is the home key. register stores the listener and registers a new
 * receiver on the given context. unregister removes that receiver and swallows any exception it
 * throws.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.calldorado.sdk.logging.Logger2

class SystemDialogWatcher(private val context: Context) {
    private var listener: OnCloseDialogListener? = null
    private var receiver: SystemDialogReceiver? = null
    private val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

    companion object

    fun interface OnCloseDialogListener {
        fun onCloseDialog()
    }

    /**
     * Pair each call with unregister: a second register overwrites the receiver field, so only the
     * newest receiver can be unregistered.
     */
    fun register(listener: OnCloseDialogListener) {
        this.listener = listener
        SystemDialogReceiver().also {
            receiver = it
            context.registerReceiver(it, filter)
        }
    }

    /**
     * Neither the listener nor the receiver field is cleared here.
     */
    fun unregister() {
        receiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (ignore: Exception) {
            }
        }
    }

    inner class SystemDialogReceiver : BroadcastReceiver() {
        private val reasonKey = "reason"
        private val globalActionsReason = "globalactions"
        private val recentAppsReason = "recentapps"
        private val homeKeyReason = "homekey"
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = intent.getStringExtra(reasonKey)
                reason?.let {
                    Logger2.log("hg", "action:${intent.action},reason:$reason")
                    // Other reasons, such as recent apps or global actions, are logged but not
                    // forwarded; a missing reason is neither logged nor forwarded.
                    if (listener == null || reason != homeKeyReason) return@let

                    listener?.onCloseDialog()
                }
            }
        }
    }
}
