/*
 * Maps option objects to Tier values, and checks network transports so that exceptions never
 * escape the check.
 */
package com.calldorado.lookup.network3

import android.net.NetworkCapabilities
import com.calldorado.lookup.cache.Cancelled
import com.calldorado.lookup.cache.Failed
import com.calldorado.lookup.cache.Paused
import com.calldorado.lookup.cache.Running
import com.calldorado.lookup.cache.Stopped
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.events.IdleState
import com.calldorado.lookup.cache3.NetworkEvent
import com.calldorado.lookup.dispatch2.BaseOptions
import com.calldorado.lookup.dispatch.network.transport.VpnTransportFilter
import com.calldorado.lookup.process.observer.StoppedState
import com.calldorado.lookup.flow.observer.cellular.CellularCapabilityFilter

object NetworkUtils {
    fun resolveSourceType(options: BaseOptions): Tier {
        // This when has no else branch, so it compiles only if these branches cover every
        // BaseOptions subtype; NetworkEvent and IdleState both map to Stopped.
        return when (options) {
            NetworkEvent -> Stopped
            VpnTransportFilter -> Running
            CellularCapabilityFilter -> Paused
            IdleState -> Stopped
            NetworkIdleState -> Failed
            StoppedState -> Cancelled
        }
    }

    fun hasTransportSafe(capabilities: NetworkCapabilities, transport: Int): Boolean {
        // Any exception from hasTransport yields false instead of propagating.
        return runCatching { capabilities.hasTransport(transport) }
            .getOrNull() ?: false
    }
}
