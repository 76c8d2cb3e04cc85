package com.calldorado.lookup.fetch3

import com.calldorado.lookup.flow3.NetworkStateMonitor
import com.calldorado.lookup.flow3.RefreshBody
import kotlinx.coroutines.e
import kotlinx.coroutines.y

/** Runs [RefreshBody] when the monitor allows it, otherwise signals completion right away. */
internal class ConditionalRefresh(
    private val source: NetworkStateMonitor,
    private val scope: y
) {
    suspend operator fun invoke() {
        val signal = SignalCompletion(scope)
        val allowed = source.legacyCheck()
        // The cast throws ClassCastException if legacyCheck returns anything other than a Boolean.
        if (allowed as Boolean) {
            e(RefreshBody(source, signal))
        } else {
            // Either branch completes the signal: here directly, or through RefreshBody, which is
            // handed it.
            signal.invoke()
        }
    }
}
