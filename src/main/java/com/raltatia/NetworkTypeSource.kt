package com.raltatia

/** The device's active connection type and the network type to fall back on. */
interface NetworkTypeSource {
    /** The network type to report when the data network type cannot be read. */
    fun getFallbackType(): Int

    /** The active connection's ConnectivityManager type (1 for Wi-Fi), -1 without one. */
    fun getConnectionType(): Int
}
