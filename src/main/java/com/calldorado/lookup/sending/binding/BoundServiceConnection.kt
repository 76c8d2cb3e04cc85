/*
 * A ServiceConnector that carries a suspend callback for the binder. handleRequest calls the
 * service and passes the result to the request's own callback. A shared ServiceBinder lives in the
 * companion.
 */
package com.calldorado.lookup.sending.binding

import android.content.Context
import android.os.IBinder
import com.calldorado.lookup.binding2.ServiceConnector
import com.calldorado.lookup.core.parcel.request.LookupRequest
import com.calldorado.lookup.dispatch2.Marker3

class BoundServiceConnection(
    context: Context,
    serviceClass: Class<*>,
    val callback: suspend (IBinder?) -> Unit
) : ServiceConnector(context, serviceClass), Marker3 {

    suspend fun handleRequest(request: LookupRequest) {
        val result = callService(request)
        request.callback.invoke(result)
    }

    val listener = ConnectionListener(this)

    companion object {
        val serviceBinder = ServiceBinder()
    }
}
