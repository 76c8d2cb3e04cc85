package com.calldorado.lookup.app.task.timeout

import com.calldorado.lookup.db.CombinedListener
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
    suspend fun <T : CombinedListener> runWithTimeout(
        timeoutMillis: Long,
        listener: T,
        send: suspend (T) -> Unit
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

    suspend fun <T : CombinedListener> runWithTimeout(timeoutMillis: Long, block: TimeoutBlock<T>): FetchOutcome =
        runWithTimeout(timeoutMillis, block.listener, block.send)

    suspend fun <T : CombinedListener> execute(timeoutMillis: Long, block: TimeoutBlock<T>): FetchOutcome =
        runWithTimeout(timeoutMillis, block)

    suspend fun <T : CombinedListener> run(timeoutMillis: Long, listener: T, send: suspend (T) -> Unit): FetchOutcome =
        runWithTimeout(timeoutMillis, listener, send)

    /** Waits as long as the listener's own [CombinedListener.timeoutMillis] says. */
    suspend fun <T : CombinedListener> runUnit(listener: T, send: suspend (T) -> Unit): FetchOutcome =
        runWithTimeout(listener.timeoutMillis, listener, send)
}
