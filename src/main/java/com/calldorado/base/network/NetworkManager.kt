/*
 * Tracks whether the internet is reachable. It registers one default-network callback with
 * ConnectivityManager and passes each change to the caller's lambda. Starting again first
 * unregisters any earlier callback, so at most one is held; stopMonitoring unregisters it and
 * clears the field.
 */
package com.calldorado.base.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * NetworkMonitor over the system's default-network callback.
 */
class NetworkManager(private val context: Context) : NetworkMonitor {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var callback: ConnectivityManager.NetworkCallback? = null

    override fun startMonitoring(onChange: (Boolean) -> Unit) {
        // Drops an earlier registration so repeated starts never register twice.
        stopMonitoring()
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                onChange(true)
            }

            override fun onLost(network: Network) {
                // Another network may already be active after a loss, so the state is rechecked
                // rather than reported as false.
                onChange(isConnected())
            }
        }
        callback = cb
        connectivityManager.registerDefaultNetworkCallback(cb)
        // Reports the current state at once, before any callback fires.
        onChange(isConnected())
    }

    override fun stopMonitoring() {
        callback?.let {
            try {
                connectivityManager.unregisterNetworkCallback(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        callback = null
    }

    private fun isConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
