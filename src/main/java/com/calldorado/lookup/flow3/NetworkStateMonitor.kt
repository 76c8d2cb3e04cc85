/*
 * Reports the device's network state as records and flows, built from connectivity calls on the
 * injected NetworkProvider, which every path casts to ConnectivityHelper. The SDK-level checks
 * choose the source of each answer. Below level 30, answers come from a capability snapshot of the
 * first connected network. On newer levels, the code instead counts connected networks of a given
 * type or scans network interfaces. The three state flows register a callback only below level 30
 * and when wifiCheck passes; otherwise they are empty.
 */
package com.calldorado.lookup.flow3

import android.annotation.SuppressLint
import android.content.Context
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import com.calldorado.lookup.bluetooth.NetworkProvider
import com.calldorado.lookup.cache.AsyncUtils
import com.calldorado.lookup.cache.ProfileRecord
import com.calldorado.lookup.cache.SimpleCacheRecord
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.cache.base.BaseCacheEntry
import com.calldorado.lookup.errors.result.logging.logFailure
import com.calldorado.lookup.cache.status.AdType2
import com.calldorado.lookup.cache.status.ConfigDefaults
import com.calldorado.lookup.cache.status.ConnectionStatusConnected
import com.calldorado.lookup.cache.status.ConnectionStatusDisconnected
import com.calldorado.lookup.cache3.IdleState
import com.calldorado.lookup.cache3.NetworkCapsSnapshot
import com.calldorado.lookup.cache3.NetworkEvent
import com.calldorado.lookup.config3.LookupCodec
import com.calldorado.lookup.dispatch2.AbstractTask
import com.calldorado.lookup.dispatch2.vpn.VpnIdleState
import com.calldorado.lookup.dispatch2.vpn.transport.VpnTransportFilter
import com.calldorado.lookup.network2.ConnectivityHelper
import com.calldorado.lookup.process.observer.StoppedState
import com.calldorado.lookup.process.observer.capability.CellularCapabilityFilter
import com.calldorado.lookup.timing.TimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.h_2
import java.net.NetworkInterface
import java.util.Collections

class NetworkStateMonitor(
    private val context: Context,
    private val wifiCheck: () -> Boolean,
    private val cellularCheck: () -> Boolean,
    private val networkApi: NetworkProvider,
    private val hideBssid: Boolean,
) {
    private val stateFlow = MutableSharedFlow<NetworkCapsSnapshot?>(replay = 1)
    /**
     * Resolved on first use through the application context. A lookup failure is logged and leaves
     * this null, so getWifiRecord then returns null.
     */
    private val wifiManager by lazy {
        runCatching { context.applicationContext.getSystemService(WifiManager::class.java) }
            .logFailure().getOrNull()
    }

    /**
     * With the defaults, level 30 satisfies neither this check nor legacyCheck, so
     * getActiveNetworkState passes a null network on that level.
     */
    private var restrictedCheck: () -> Boolean = { Build.VERSION.SDK_INT >= 31 }
    private var legacyCheck: () -> Boolean = { Build.VERSION.SDK_INT < 30 }

    /**
     * Returns a record only when a matching network is connected, and null otherwise. Below level
     * 30 the active snapshot must report hasCellular; from level 30 on, hasConnectedNetwork must
     * find a connected network of type 0.
     */
    fun getDownloadedFileResult(type: Tier): SimpleCacheRecord? {
        if (legacyCheck()) {
            return if (getActiveNetworkState()?.hasCellular == true) {
                // The two timestamps are read one after the other, so they can differ by a
                // millisecond; the formatted time uses the second.
                val startTime = System.currentTimeMillis()
                val currentTime = System.currentTimeMillis()
                SimpleCacheRecord(
                    0L,
                    "file_already_downloaded",
                    startTime,
                    currentTime,
                    TimeFormatter.format(currentTime),
                    false,
                    type
                )
            } else null
        }
        return if (hasConnectedNetwork(0)) {
            val startTime = System.currentTimeMillis()
            val currentTime = System.currentTimeMillis()
            SimpleCacheRecord(
                0L,
                "file_already_downloaded",
                startTime,
                currentTime,
                TimeFormatter.format(currentTime),
                false,
                type
            )
        } else null
    }

    /**
     * Each state flow builds its request and passes observeNetwork's output, with its own fallback
     * and filter, through h_2.l with argument 1. It then keeps only instances of the filter type.
     */
    fun vpnStateFlow(): Flow<VpnTransportFilter> {
        val request = NetworkRequest.Builder()
            .addTransportType(4)
            .removeCapability(15)
            .addCapability(12)
            .build()
        return h_2.l(observeNetwork(request, VpnIdleState, VpnTransportFilter), 1)
            .filterIsInstance<VpnTransportFilter>()
    }

    fun wifiStateFlow(): Flow<CellularCapabilityFilter> {
        val request = NetworkRequest.Builder()
            .addTransportType(1)
            .addCapability(12)
            .build()
        return h_2.l(observeNetwork(request, StoppedState, CellularCapabilityFilter), 1)
            .filterIsInstance<CellularCapabilityFilter>()
    }

    fun cellularStateFlow(): Flow<NetworkEvent> {
        val request = NetworkRequest.Builder()
            .addTransportType(0)
            .addCapability(12)
            .build()
        return h_2.l(observeNetwork(request, IdleState, NetworkEvent), 1)
            .filterIsInstance<NetworkEvent>()
    }

    @SuppressLint("MissingPermission")
    fun getWifiRecord(type: Tier): ProfileRecord? {
        // Returns null before any connectivity lookup unless cellularCheck passes.
        if (!cellularCheck()) return null

        // Below level 30 the test reads the active snapshot; otherwise it looks for a connected
        // network of type 1.
        val hasWifi = if (legacyCheck()) {
            getActiveNetworkState()?.hasWifi == true
        } else {
            hasConnectedNetwork(1)
        }

        if (!hasWifi) return null

        // A failure reading connectionInfo is logged and gives null. For example, with hideBssid
        // set to true the record keeps the ssid but stores null for the bssid.
        return runCatching { wifiManager?.connectionInfo }.logFailure().getOrNull()?.let { wifiInfo ->
            val startTime = System.currentTimeMillis()
            val deviceTime = System.currentTimeMillis()
            ProfileRecord(
                0L,
                "flash",
                deviceTime,
                if (hideBssid) null else wifiInfo.bssid,
                wifiInfo.ssid,
                startTime,
                TimeFormatter.format(deviceTime),
                false,
                type
            )
        }
    }

    /**
     * Returns an empty flow unless both legacyCheck and wifiCheck pass. A failed registration
     * closes the flow with the thrown error. Unregistering the callback is the action handed to
     * AsyncUtils.consumeChannel, so it is tied to that channel.
     */
    private fun observeNetwork(
        request: NetworkRequest,
        fallback: AbstractTask,
        filter: BaseCacheEntry
    ): Flow<Any> {
        if (!legacyCheck() || !wifiCheck()) {
            return emptyFlow()
        }
        return h_2.f<Any> {
            val callback = ConnectivityMonitor(fallback, filter, this)

            runCatching {
                (networkApi as ConnectivityHelper).registerCallback(request, callback)
            }.exceptionOrNull()?.let { throwable ->
                close(throwable)
            }

            AsyncUtils.consumeChannel(this) {
                (networkApi as ConnectivityHelper).unregisterCallback(callback)
            }
        }
    }

    /**
     * Any exception is logged and counts as false. A null connectivityManager yields an empty list
     * and so also gives false.
     */
    @SuppressLint("MissingPermission")
    private fun hasConnectedNetwork(networkType: Int): Boolean {
        return runCatching {
            (networkApi as ConnectivityHelper).connectivityManager?.allNetworkInfo
                ?.filterNotNull()
                .orEmpty()
                .any { it.isConnected && it.type == networkType }
        }.logFailure().getOrNull() == true
    }

    /**
     * For example, below level 30 a snapshot reporting hasVpn false, or no snapshot at all, yields
     * ConnectionStatusDisconnected. From level 30 on, if no interface that is up has a name
     * containing one of the three decoded strings, the result is null and ConfigDefaults is
     * returned.
     */
    fun getConnectionStatus(): AdType2 {
        // Without a capability snapshot the result is either true (matching interface found) or null.
        val isConnected: Boolean? = if (legacyCheck()) {
            getActiveNetworkState()?.hasVpn == true
        } else {
            // If enumerating interfaces throws, the code falls back to an empty list, which leads
            // to null.
            runCatching { Collections.list(NetworkInterface.getNetworkInterfaces()) }
                .getOrDefault(emptyList())
                .firstOrNull { nif ->
                    nif.isUp && (
                            nif.name.contains(LookupCodec.decodeString("formatted_address")) ||
                                    nif.name.contains(LookupCodec.decodeString("from_bubble")) ||
                                    nif.name.contains(LookupCodec.decodeString("fwd"))
                            )
                }?.let { true }
        }

        // The three-way result lets "no evidence" from the interface scan map to ConfigDefaults
        // rather than to Disconnected.
        return when (isConnected) {
            true -> ConnectionStatusConnected
            false -> ConnectionStatusDisconnected
            null -> ConfigDefaults
        }
    }

    /**
     * When restrictedCheck passes, the platform's active network is used. Below level 30, the
     * first network whose info reports connected is used, and lookup errors are logged and treated
     * as not connected. Otherwise null is passed on to getCapabilitySnapshot.
     */
    private fun getActiveNetworkState(): NetworkCapsSnapshot? {
        val activeNetwork = if (restrictedCheck()) {
            (networkApi as ConnectivityHelper).getActiveNetwork()
        } else if (legacyCheck()) {
            (networkApi as ConnectivityHelper).getAllNetworks().firstOrNull { network ->
                runCatching {
                    (networkApi as ConnectivityHelper).getNetworkInfo(network)?.isConnected == true
                }.logFailure().getOrNull() == true
            }
        } else null

        return (networkApi as ConnectivityHelper).getCapabilitySnapshot(activeNetwork)
    }
}
