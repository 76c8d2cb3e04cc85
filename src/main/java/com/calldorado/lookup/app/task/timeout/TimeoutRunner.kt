package com.calldorado.lookup.app.task.timeout

import com.calldorado.lookup.db.CombinedListener
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.result.FetchOutcome
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

object TimeoutRunner {
    /**
     * Installs a callback on [listener], hands it to [send] and waits up to [timeoutMillis] for
     * the answer. No answer in time gives a [Failure] with the timeout.
     */
    suspend fun runWithTimeout(
        timeoutMillis: Long,
        listener: CombinedListener,
        send: suspend (LookupEvent) -> Unit
    ): FetchOutcome {
        val answer = CompletableDeferred<FetchOutcome>()
        listener.callback = { outcome -> answer.complete(outcome as FetchOutcome) }
        return try {
            withTimeout(timeoutMillis) {
                send(listener)
                answer.await()
            }
        } catch (e: TimeoutCancellationException) {
            Failure(e)
        }
    }
}
