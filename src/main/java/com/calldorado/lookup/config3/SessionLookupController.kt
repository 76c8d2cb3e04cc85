package com.calldorado.lookup.config3

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calldorado.lookup.state.key.flag.FlagValue
import com.calldorado.lookup.sync.api.remote.RemoteFetcher

/**
 * Holds the module's data session for the flow steps built on [context]. The session is the
 * database-backed fetcher (location.LookupController); it stays null until [prepareSession] has
 * one to open.
 */
class LookupController(val context: Context) {
    @Volatile
    var session: RemoteFetcher? = null

    /**
     * Opens the session when [flag] is enabled. The database-backed fetcher is not in this build
     * yet (it needs ReminderDb and RequestDispatcher), so the session stays null here.
     */
    suspend fun prepareSession(flag: FlagValue) {
        if (!flag.enabled || session != null) return
    }

    /** True when the device has a network that reaches the internet. */
    fun checkConnectivity(): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
