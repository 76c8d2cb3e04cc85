package com.calldorado.lookup.core.network

import android.os.Build

/**
 * Tells whether the module must stay off on this device: below Lollipop the job, location and
 * cell APIs it uses are missing.
 */
object ConnectivityChecker {
    @JvmStatic
    fun isConnected(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

    @JvmStatic
    fun shouldSkip(): Boolean = isConnected()

    @JvmStatic
    fun isBlocked(): Boolean = isConnected()
}
