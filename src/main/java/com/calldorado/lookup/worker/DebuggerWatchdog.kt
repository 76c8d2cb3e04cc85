package com.calldorado.lookup.worker

import android.os.Debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.Continuation

/**
 * Runs with the controller's current work and stops it once a debugger is attached.
 */
class DebuggerWatchdog(continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                LookupScheduler.controller.joinJob()
                return
            }
            delay(1_000)
        }
    }
}
