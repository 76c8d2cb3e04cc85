package com.cellrebel.sdk.workers

import android.content.Context

/**
 * Stand-in for the CellRebel SDK's TrackingManager (the SDK is not served): it keeps the client key and
 * whether tracking runs, on this device only, and clears them on request. No measurement is made.
 */
object TrackingManager {

    private const val PREFS = "cellrebel_tracking"

    @JvmStatic
    fun init(context: Context, clientKey: String) {
        prefs(context).edit().putString("client_key", clientKey).apply()
    }

    @JvmStatic
    fun startTracking(context: Context, callback: (Boolean) -> Unit) {
        val initialised = prefs(context).contains("client_key")
        if (initialised) {
            prefs(context).edit().putBoolean("tracking", true).apply()
        }
        callback(initialised)
    }

    @JvmStatic
    fun stopTracking(context: Context) {
        prefs(context).edit().putBoolean("tracking", false).apply()
    }

    @JvmStatic
    fun clearUserData(context: Context, callback: (Boolean) -> Unit) {
        callback(prefs(context).edit().remove("tracking").commit())
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
