package com.calldorado.lookup.fetch3

import com.calldorado.lookup.coroutines.CoroutineUtils
import com.calldorado.lookup.network.ticker.ProbeTimings
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.j

// Starts one collector per source and waits at most 1259 ms for its signal before moving on.
suspend fun ProbeLauncher(scope : CoroutineScope , timings : ProbeTimings , block : suspend (kotlin.Any? , kotlin.Long) -> kotlin.Any?) {
    // Waits run one after another, so two sources take at most 2 × 1259 = 2518 ms.
    for ((flow, timeoutMillis) in listOf(timings.firstFlow () to timings.firstTimeout () ,
        timings.secondFlow () to timings.secondTimeout ())) {
        // Each source gets a new signal, because an already completed shared one would skip later
        // waits.
        val signal = CompletableDeferred<Unit>()
        j.d (scope , null , null , {RaceCollector (flow , signal , block , timeoutMillis)} , 3 , null)
        CoroutineUtils.awaitWithTimeout (signal , 1259L)
    }
}
