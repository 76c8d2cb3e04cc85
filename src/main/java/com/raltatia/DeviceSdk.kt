package com.raltatia

import android.os.Build

/** The device's Android version and the platform features that come with it. */
class DeviceSdk(@JvmField val sdkVersion: Int = Build.VERSION.SDK_INT) {
    fun isAtLeastN(): Boolean = sdkVersion >= Build.VERSION_CODES.N
    fun isAtLeastO(): Boolean = sdkVersion >= Build.VERSION_CODES.O
    fun isAtLeastR(): Boolean = sdkVersion >= Build.VERSION_CODES.R

    /** ConnectivityManager.registerDefaultNetworkCallback, API 24. */
    fun supportsNetworkCallbacks(): Boolean = isAtLeastN()

    /** The SDK level read. */
    fun checkSdk(): Int = sdkVersion

    companion object {
        private val instance = DeviceSdk()

        /** The device's own SDK level. */
        @JvmStatic
        fun getInstance(): DeviceSdk = instance
    }
}
