package com.calldorado.lookup.fetch3

import com.calldorado.lookup.coroutines.CoroutineUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.j

// Starts the lookup worker and waits at most 1259 ms for it to signal.
suspend fun LookupLauncher(scope : CoroutineScope , manager : LookupManager) {
    // Only the worker's SignalAction can end this wait before the 1259 ms timeout.
    val signal = CompletableDeferred<Unit>()
    j.d (scope , null , null , {LookupWorker (manager , signal)} , 3 , null)
    CoroutineUtils.awaitWithTimeout (signal , 1259L)
}
