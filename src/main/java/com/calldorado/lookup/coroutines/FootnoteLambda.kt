/*
 * Builds a Networking snapshot from the owner's current connection status, stamped with the time
 * and an Idle status.
 */
package com.calldorado.lookup.coroutines

import com.calldorado.lookup.cache.Idle
import com.calldorado.lookup.state.base.Networking
import com.calldorado.lookup.timing.TimeFormatter

class FootnoteLambda(private val owner: RangedEventSource) {
    suspend operator fun invoke(): Networking {
        val state = owner.state
        // startedAtMs and the display text share this reading, but capturedAtMs reads the clock
        // again and can be slightly later.
        val now = System.currentTimeMillis()
        return Networking(
            id = 0L,
            sessionId = "footnote",
            startedAtMs = now,
            networkType = state.connectionStatus,
            capturedAtMs = System.currentTimeMillis(),
            capturedAtDisplay = TimeFormatter.format(now),
            contentParsed = false,
            status = Idle
        )
    }
}
