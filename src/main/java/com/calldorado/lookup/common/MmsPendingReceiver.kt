/*
 * Reacts to one specific broadcast action while ConnectivityChecker reports no connection by
 * launching a LocationResultHandler on logLevel. The companion holds one shared LocationHandler
 * and a buffered channel of intent and string pairs.
 */
package com.calldorado.lookup.common

import android.content.Intent
import com.calldorado.lookup.core.network.ConnectivityChecker
import com.calldorado.lookup.location2.LocationHandler
import com.calldorado.lookup.location2.LocationResultHandler
import com.calldorado.lookup.receiver.SafeReceiver

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class MmsPendingReceiver : SafeReceiver() {

    companion object {
        @JvmField
        val handler = LocationHandler()
        @JvmField
        val mmsChannel = Channel<Pair<Intent, String?>>(Channel.BUFFERED)
    }

    override fun handle(intent: Intent) {
        // Both conditions must hold, so other actions, or a connected device, return without
        // launching anything.
        if (intent.action == "br_phone_manufacturer" && !ConnectivityChecker.isConnected()) {
            logLevel.launch(block = LocationResultHandler(intent, this))
        }
    }
}
