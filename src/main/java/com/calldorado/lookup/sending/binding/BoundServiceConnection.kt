/*
 * Passes lookup requests to a bound service and hands each result to the request's own callback. A
 * single ServiceBinder is shared through the companion object.
 */
package com.calldorado.lookup.sending.binding

import android.content.Context
import com.calldorado.lookup.base.BaseRecord
import com.calldorado.lookup.binding2.ServiceConnector
import com.calldorado.lookup.core.parcel.request.LookupRequest
import com.calldorado.lookup.dispatch2.Marker3
import com.calldorado.lookup.sending.service.binding.BoundServiceStub

class BoundServiceConnection(
    context: Context,
    serviceClass: Class<*>,
    @JvmField val handler: (BoundServiceConnection, BaseRecord?) -> Unit
) : ServiceConnector(context, serviceClass), Marker3 {

    suspend fun handleRequest(request: LookupRequest) {
        val result = callService(request)
        // The callback runs only after the suspending callService call returns, and it receives
        // that call's result unchanged.
        request.callback.invoke(result)
    }

    val listener = BoundServiceStub(this)

    companion object {
        val serviceBinder = ServiceBinder()
    }
}
