/*
 * Answers a lookup with a fixed ConfigEntry instead of fetching one, on top of the retrying
 * request handler with a legacy start flow. fetch hands the stored config, wrapped with the
 * inherited limit in a TimedConfig success, to onComplete; process first runs the shared retry
 * handling and then delivers the same result to whichever callback the event carries.
 */
package com.calldorado.lookup.db

import android.content.Context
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

/**
 * Passes timeoutMillis 7 and a StartFlowLambda built from the same context, request, controller
 * and monitor to the base handler; context is used only for that.
 */
class ActionHandler(
    context: Context,
    request: LookupRequest,
    controller: LookupController,
    val config: ConfigEntry,
    activityMonitor: ScanRepository,
    val onComplete: ((FetchOutcome) -> Unit)?
) : RetryingRequestHandler<ConfigEntry>(
    request = request,
    controller = controller,
    timeoutMillis = 7,
    activityMonitor = activityMonitor,
    startLegacy = StartFlowLambda(context, request, controller, activityMonitor)
) {
    override suspend fun fetch(env: LookupEnvironment) {
        // A null onComplete makes fetch do nothing; a new result object is built on each call.
        onComplete?.invoke(SuccessResult(TimedConfig(config, limit)))
    }

    override suspend fun process(env: LookupEnvironment, evt: LookupEvent) {
        processRetries(
            this,
            env,
            evt
        )

        // processRetries runs before delivery, so retry handling happens even when the event
        // carries a callback; other event types get only that.
        if (evt is ListenerConfig<*>) {
            (evt as ListenerConfig<ConfigEntry>).listener.invoke(SuccessResult(TimedConfig(config, limit)))
        } else if (evt is ContextCallbackHolder<*>) {
            (evt as ContextCallbackHolder<ConfigEntry>).callback.invoke(SuccessResult(TimedConfig(config, limit)))
        }
    }
}
