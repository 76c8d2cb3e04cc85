/*
 * Handles lookup events by first running the base handler's session logic and then, for timed
 * callback events, scheduling a rescan in the repository and answering the event's callback from
 * the result. A successful rescan resets the scheduler's shared retry counter and branches on the
 * returned entry's size. That size decides whether the callback is answered directly, a probing
 * session manager is emitted, or the work goes to the overridable retry action. A failed rescan
 * reaches the callback as a failure result.
 */
package com.calldorado.lookup.request.retry

import com.calldorado.lookup.common.scan.request.ScanRequest
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.conversation.request.TimedConfig
import com.calldorado.lookup.worker.LookupScheduler
import com.calldorado.lookup.data.ResponseHolder
import com.calldorado.lookup.cache2.ScanRepository
import com.calldorado.lookup.error.result.FailureResult
import com.calldorado.lookup.error.result.SuccessResult
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.probe.probeAll
import com.calldorado.lookup.config.ConfigEntry
import com.calldorado.lookup.remote.config.outcome.result.Failure
import com.calldorado.lookup.outcome.error.result.Success
import com.calldorado.lookup.request2.BaseRequestHandler
import com.calldorado.lookup.scan.callback.TimedCallbackHolder
import com.calldorado.lookup.session.worker.SessionManager

/**
 * By default the retry action wraps the entry and this handler's maxRetries in a TimedConfig
 * success, and does nothing if no callback is given.
 */
abstract class RetryingScanHandler(
    controller: LookupController,
    val originalRequest: ScanRequest,
    val maxRetries: Int,
    val cacheRepository: ScanRepository,
    // Handles responses that ask for another attempt
    val retryAction: suspend (LookupEnvironment, ConfigEntry, ((Any) -> Unit)?) -> Unit = { _, response, callback ->
        callback?.invoke(SuccessResult(TimedConfig(response, maxRetries)))
    }
) : BaseRequestHandler(controller) {

    override suspend fun process(environment: LookupEnvironment, event: LookupEvent) {
        processRetries(environment, event)
    }

    private suspend fun processRetries(environment: LookupEnvironment, event: LookupEvent) {
        // First process through base handler
        super.process(environment, event)

        // Base handling has already run for every event, so only TimedCallbackHolder events reach
        // the rescan path below.
        when (event) {
            is TimedCallbackHolder -> {
                // The rescan is stamped with the current wall-clock time as its next rescan
                // timestamp.
                val result = cacheRepository.scheduleRescan(
                    items = event.items,
                    timeoutType = event.timeoutType,
                    nextRescanTimestampMillis = System.currentTimeMillis()
                )
                when (result) {
                    is Success -> {
                        // The shared counter is reset on every successful scheduling, before any
                        // callback runs.
                        LookupScheduler.retryCount = 0
                        // This cast throws if the success value is not a ConfigEntry.
                        val response = result.value as ConfigEntry

                        // The response's size selects how the rescan is completed
                        when (response.size) {
                            // For example, an entry of size 0 is answered at once with a
                            // TimedConfig built from the wrapped entry and 7.
                            0 -> event.callback.invoke(
                                SuccessResult(TimedConfig(ResponseHolder(response), 7))
                            )
                            // The environment must be a LookupScheduler here. The emitted session
                            // manager carries the callback and entry, plus a probe that runs with
                            // the current time and the controller's session.
                            1 -> (environment as LookupScheduler).controller().emit(
                                SessionManager(context, event.callback, ResponseHolder(response)) {
                                    probeAll(System.currentTimeMillis(), context.session)
                                }
                            )
                            // Subclasses can change this case by passing their own retryAction;
                            // sizes above 2 or below 0 get a null config with 1.
                            2 -> retryAction(environment, response, event.callback)
                            else -> event.callback.invoke(SuccessResult(TimedConfig(null, 1)))
                        }
                    }
                    is Failure -> {
                        // Result types other than Success and Failure leave the callback uncalled.
                        event.callback.invoke(FailureResult(result.error))
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }
}
