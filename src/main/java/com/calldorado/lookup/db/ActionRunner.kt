/*
 * Answers a lookup with a fixed ConfigEntry through the retrying request handler, like
 * ActionHandler but with no context or legacy start flow. fetch sends the stored config, as a
 * TimedConfig success with the inherited limit, to onComplete, and process runs the shared retry
 * handling before sending the same result to a ListenerConfig's listener or a
 * ContextCallbackHolder's callback.
 */
package com.calldorado.lookup.db

import com.calldorado.lookup.cache2.ScanRepository
import com.calldorado.lookup.config.ConfigEntry
import com.calldorado.lookup.config.provider.ContextCallbackHolder
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.conversation.request.TimedConfig
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.request.retry.RetryingRequestHandler
import com.calldorado.lookup.result.FetchOutcome
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.event.LookupEvent

class ActionRunner(
    controller: LookupController,
    request: LookupRequest,
    val config: ConfigEntry,
    activityMonitor: ScanRepository,
    val onComplete: ((FetchOutcome) -> Unit)?
) : RetryingRequestHandler<ConfigEntry>(controller, request, 5, activityMonitor) {
    override suspend fun fetch(env: LookupEnvironment) {
        onComplete?.invoke(SuccessResult(TimedConfig(config, limit)))
    }

    override suspend fun process(env: LookupEnvironment, evt: LookupEvent) {
        processRetries(
            this,
            env,
            evt
        )

        // Events of any other type get only the retry handling above.
        if (evt is ListenerConfig<*>) {
            (evt as ListenerConfig<ConfigEntry>).listener.invoke(SuccessResult(TimedConfig(config, limit)))
        } else if (evt is ContextCallbackHolder<*>) {
            (evt as ContextCallbackHolder<ConfigEntry>).callback.invoke(SuccessResult(TimedConfig(config, limit)))
        }
    }
}
