/*
 * Hands a lookup request to the scheduler's shared controller. fetch wraps the context, request,
 * controller and result callback into a CacheLookup and emits it. fetch itself returns nothing, so
 * any result must come through the onResult callback it passes along.
 */
package com.calldorado.lookup.session

import android.content.Context
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.fetch.state.CacheLookup
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.request2.BaseRequestHandler
import com.calldorado.lookup.worker.LookupScheduler

class LookupTask(
    val context: Context,
    val request: LookupRequest,
    val onResult: (LookupResult?) -> Unit,
    controller: LookupController
) : BaseRequestHandler(controller) {
    /**
     * If env is not a LookupScheduler, the cast throws ClassCastException and nothing is emitted.
     */
    override suspend fun fetch(env: LookupEnvironment) {
        // The environment must be the scheduler; its shared controller takes the lookup
        env as LookupScheduler
        LookupScheduler.controller.emit(
            CacheLookup(
                context,
                request,
                controller,
                onResult
            )
        )
    }
}
