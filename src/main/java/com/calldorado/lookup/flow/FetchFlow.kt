/*
 * Handles a fetch request in order: it runs the number lookup, deletes the record keyed by the
 * request's extras, and dispatches the resulting request on the session. It then hands off to a
 * CacheLookup step emitted through the scheduler's controller, passing onResult along. run always
 * returns Unit, so the result reaches the caller only through that callback.
 */
package com.calldorado.lookup.flow

import android.content.Context
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.flow.steps.dispatch.RequestDispatcher
import com.calldorado.lookup.fetch.state.CacheLookup
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request2.BaseRequestHandler
import com.calldorado.lookup.worker.LookupScheduler

class FetchFlow(
    private val context3: Context,
    private val config: LookupRequest,
    controller: LookupController,
    private val onResult: Function1<Any?, Unit>
) : BaseRequestHandler(controller) {

    override suspend fun run(environment: LookupEnvironment): Any? {
        context.lookupNumber(config)
        val cleared = context.lookupResult.deleteRecord(config.extras)
        // A null result from deleteRecord keeps the original config as the request to dispatch.
        val resolved = (cleared as LookupRequest?) ?: config
        RequestDispatcher(context.session).dispatch(resolved)
        (environment as LookupScheduler).controller.emit(CacheLookup(context3, resolved, context, onResult))
        return Unit
    }
}
