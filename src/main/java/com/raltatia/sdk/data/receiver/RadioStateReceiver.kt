/*
 * Turns Wi-Fi and connectivity broadcasts into timeout resets on the connectivity trigger monitor,
 * each tagged with a ConnectivityEvent naming the kind of change. Only settled Wi-Fi connection
 * states and completed Wi-Fi on or off switches count, while every general connectivity broadcast
 * resets the timeout and then refreshes the network state repository.
 */
package com.raltatia.sdk.data.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.raltatia.BaseAsyncReceiver
import com.raltatia.ConnectivityEvent
import com.raltatia.ReceiverComponent

class RadioStateReceiver : BaseAsyncReceiver(), ReceiverComponent {

    /**
     * Built anew on each read, and it lists exactly the three actions handleReceive branches on.
     */
    override val intentFilter: IntentFilter
        get() {
            return IntentFilter().apply {
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
        }

    override fun handleReceive(context: Context, intent: Intent) {
        when (intent.action) {

            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                val networkInfo = intent.extras?.get(WifiManager.EXTRA_NETWORK_INFO) as NetworkInfo?
                        ?: return
                // Transitional states such as CONNECTING are ignored, so a connect or disconnect
                // resets the timeout only once it has completed.
                if (networkInfo.state !in listOf(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED)) {
                    return
                }
                serviceLocator.connectivityTriggerMonitor().resetTimeout(ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED)
                return
            }

            WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                // A missing extra falls back to WIFI_STATE_UNKNOWN and, like ENABLING or
                // DISABLING, matches no branch.
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                    WifiManager.WIFI_STATE_DISABLED,
                    WifiManager.WIFI_STATE_ENABLED -> serviceLocator.connectivityTriggerMonitor().resetTimeout(ConnectivityEvent.WIFI_ON_OFF)
                }
                return
            }

            ConnectivityManager.CONNECTIVITY_ACTION -> {
                serviceLocator.connectivityTriggerMonitor().resetTimeout(ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED)
                serviceLocator.networkStateRepository().update()
                return
            }

            else -> "Unknown intent action - ${intent.action}"
        }
    }
}
