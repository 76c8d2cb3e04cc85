// Stand-in for com.calldorado.base.network.NetworkManager / NetworkMonitor, missing from the tree; that package
// belongs to the ads/base module. Only what com/calldorado/sdk calls. Drop when merging that module's own.
package com.calldorado.base.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

typealias NetworkMonitor = NetworkManager

/** Reports connectivity (true = a network is available) to the listener on every change until stopped. */
class NetworkManager(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var callback: ConnectivityManager.NetworkCallback? = null

    fun startMonitoring(listener: (Boolean) -> Unit) {
        stopMonitoring()
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = listener(true)
            override fun onLost(network: Network) = listener(false)
        }
        callback = cb
        connectivity.registerDefaultNetworkCallback(cb)
        listener(connectivity.activeNetwork != null)
    }

    fun stopMonitoring() {
        callback?.let { connectivity.unregisterNetworkCallback(it) }
        callback = null
    }
}
