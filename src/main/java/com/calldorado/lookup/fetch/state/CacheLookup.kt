/*
 * Runs one lookup step on the controller: it prepares a session from the request's signal, looks
 * up the number, fetches the record, then emits a SettingsPipeline that carries the same context,
 * request and callback as the next step.
 */
package com.calldorado.lookup.fetch.state

import android.content.Context
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.coroutine.queue.ConcurrentSender
import com.calldorado.lookup.flow.steps.SettingsPipeline
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.request2.BaseRequestHandler
import com.calldorado.lookup.worker.LookupScheduler

class CacheLookup(
    private val context4: Context,
    private val config: LookupRequest,
    private val context: LookupController,
    private val callback: (profile: LookupProfile?) -> Unit
) : BaseRequestHandler(context) {
    /**
     * The cast throws ClassCastException unless the environment is a LookupScheduler, and the
     * three controller calls finish in order before that emit.
     */
    override suspend fun fetch(environment: LookupEnvironment) {
        context.prepareSession(config.signal)
        context.lookupNumber(config)
        context.fetchRecord(config)
        (environment as LookupScheduler).controller.emit(
            SettingsPipeline(
                context4,
                config,
                context,
                callback
            )
        )
    }
}
