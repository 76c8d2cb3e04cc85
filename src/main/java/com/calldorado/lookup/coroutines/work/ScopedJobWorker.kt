/*
 * Runs lookup work as children of a replaceable parent Job inside the given scope, on top of the
 * inherited ConcurrentSender. processQueue waits for the inherited queue to empty, then runs the
 * current handler through launchBlock and waits for it, while joinJob cancels all children at once
 * by cancelling the parent.
 */
package com.calldorado.lookup.coroutines.work

import com.calldorado.lookup.cache.core.CrashHandler
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request3.RequestHandler
import com.calldorado.lookup.coroutine.queue.ConcurrentSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ScopedJobWorker(
    environment: LookupEnvironment,
    handler: RequestHandler,
    val scope: CoroutineScope,
    @Volatile
    private var job: Job
) : ConcurrentSender(environment, handler) {

    override suspend fun emit(handler: RequestHandler) = send(handler)

    suspend fun joinJob() {
        job.cancelAndJoin()
        // A fresh parent is installed so launches after this call do not start under a cancelled
        // Job.
        job = Job()
    }

    // Waits for the queue to drain before handing the event to the handler
    suspend fun processQueue(request: LookupEvent) {

        // Polls every 100 ms and waits for as long as the queue stays non-empty.
        while (!queue.isEmpty()) {
            delay(100)
        }
        launchBlock { current.process(transport, request) }.join()
    }

    // Failures of the block are reported to the crash handler instead of propagating
    fun launchBlock(block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(job, CoroutineStart.DEFAULT) {
            // runCatching catches any Throwable, so a cancellation inside the block also reaches
            // the crash handler.
            runCatching {
                block()
            }.onFailure {
                CrashHandler.INSTANCE.handle(it)
            }
        }

}
