/*
 * Queues itself on the scheduler's shared controller, runs the scope hook, then launches a
 * coroutine on the controller's scope. That coroutine checks connectivity, waits on the
 * controller's job, reports success, emits a LookupFlow and dequeues. getState and process do
 * nothing, so fetch is the only path with effects.
 */
package com.calldorado.lookup.session.worker

import com.calldorado.lookup.config.provider.impl.BaseSetting
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.conversation.request.TimedConfig
import com.calldorado.lookup.flow2.LookupFlow
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request3.RequestHandler
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.worker.LookupScheduler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class SessionManager(
    val repository: LookupController?,
    val onComplete: ((Any?) -> Any?)?,
    val holder: BaseSetting?,
    val scope: suspend () -> Unit,
) : RequestHandler {
    /** Secondary constructor without a setting and with a no-op hook. */
    constructor(
        repository: LookupController?,
        onComplete: ((Any?) -> Any?)?
    ) : this(repository, onComplete, null, {})

    override fun getState() = Unit

    override suspend fun process(env: LookupEnvironment, event: LookupEvent) {}

    override suspend fun fetch(env: LookupEnvironment) {
        val mgr = LookupScheduler.controller
        // Added before the launch, so this manager is in the queue for as long as the coroutine
        // runs.
        mgr.queue.add(this)
        // Runs inline and completes before launch; the secondary constructor makes it a no-op.
        scope()
        // launch returns at once, so fetch does not wait for the steps below.
        mgr.scope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
            repository?.checkConnectivity()
            mgr.joinJob()
            // holder is null when the manager was built through the secondary constructor.
            onComplete?.invoke(SuccessResult(TimedConfig(holder, 3)))
            mgr.emit(LookupFlow())
            mgr.queue.remove()
        }
    }
}
