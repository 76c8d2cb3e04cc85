package com.calldorado.base.network

/**
 * Reports whether the internet is reachable: once when monitoring starts, then on every change, until
 * stopped.
 */
interface NetworkMonitor {
    fun startMonitoring(onChange: (Boolean) -> Unit)
    fun stopMonitoring()
}
