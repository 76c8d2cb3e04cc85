/*
 * Dispatches its stored request through the repository, using the service's application context,
 * and returns the dispatch result.
 */
package com.calldorado.lookup.sending

import com.calldorado.lookup.core.parcel.request.LookupRequest
import com.calldorado.lookup.dispatch2.Marker
import com.calldorado.lookup.handler.CommandHandler
import com.calldorado.lookup.services.SendingMsgService

class SendMsgLambda(
    private val repository: Marker,
    private val service: SendingMsgService,
    private val request: LookupRequest
) {

    suspend fun send(): Any? {
        val context = service.applicationContext
        // The cast throws ClassCastException if the repository is not a CommandHandler.
        return (repository as CommandHandler).dispatchCommand(context, request)
    }
}
