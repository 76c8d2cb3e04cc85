/*
 * Handles a failed lookup request. On a CallbackSlot event it retries by emitting a
 * SettingsPipeline step after a pause. The attempts are counted in LookupScheduler.counter, which
 * is static and shared by all instances. Once the count reaches the request's maxRetries, it
 * resets the counter and reports a Failure to the callback. A ListenerConfig event receives the
 * stored error wrapped in a Failure, and run passes that same Failure to onError when one is
 * given.
 */
package com.calldorado.lookup.flow

import android.content.Context
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.db.ListenerConfig
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request2.BaseRequestHandler
import com.calldorado.lookup.scan.callback.plain.CallbackSlot
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.flow.steps.SettingsPipeline
import com.calldorado.lookup.worker.LookupScheduler
import kotlinx.coroutines.delay

class ResolveFlow(
    private val context2: Context,
    private val config: LookupRequest,
    controller: LookupController,
    private val error: Throwable,
    private val onError: (Function1<Failure, Unit>)?
) : BaseRequestHandler(controller) {

    override suspend fun handleRequest(environment: LookupEnvironment, event: LookupEvent): Any? {
        super.handleRequest(environment, event)
        if (event is CallbackSlot) {
            // Retry after a delay until the configured retry limit is reached
            val counter = LookupScheduler.counter
            // Example: with maxRetries 2, calls that see counter 0 and 1 retry, and the call that
            // sees 2 resets and fails, so there are two retries in all.
            if (counter >= config.config.maxRetries) {
                // Resetting before failing lets the next failed request start counting from zero.
                LookupScheduler.counter = 0
                event.callback(Failure(RuntimeException()))
                return Unit
            }

            LookupScheduler.counter = counter + 1
            // Suspends for 3079 ms without blocking the thread before the retry step is emitted.
            delay(3079L)
            (environment as LookupScheduler).controller.emit(SettingsPipeline(context2, config, context, event.callback))
            return Unit
        }
        if (event is ListenerConfig) {
            val listener = event.listener
            listener(Failure(error))
            return Unit
        }
        return Unit
    }

    override suspend fun run(environment: LookupEnvironment): Any? {
        onError?.invoke(Failure(error))
        return Unit
    }
}
