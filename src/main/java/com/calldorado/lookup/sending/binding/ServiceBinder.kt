/*
 * Creates a BoundServiceConnection and rebinds it when it has no bound service binder or that
 * binder is dead. If no service is bound afterwards, it schedules completion of the pending
 * connection check. The reconnecting flag stops a second bind from starting while one is underway.
 */
package com.calldorado.lookup.sending.binding

import android.content.Context
import com.calldorado.lookup.base.BaseRecord
import com.calldorado.lookup.cache.AsyncUtils
import com.calldorado.lookup.errors.result.logging.logFailure

class ServiceBinder {

    suspend fun bindAndCheck(
        context: Context,
        serviceClass: Class<*>,
        block: (BoundServiceConnection, BaseRecord?) -> Unit
    ): BoundServiceConnection {
        val boundServiceConnection = BoundServiceConnection(context, serviceClass, block)
        // A throw while reading the binder becomes null through getOrNull, so it counts as not
        // alive.
        val isAlive = runCatching { boundServiceConnection.boundService?.asBinder()?.isBinderAlive }.getOrNull()
        // Rebind when the bound service's binder is not alive and no reconnect is in progress
        if (isAlive != true && !boundServiceConnection.reconnecting) {
            boundServiceConnection.reconnecting = true
            runCatching { boundServiceConnection.context.unbindService(boundServiceConnection) }
            val bindRes = runCatching { boundServiceConnection.bindToService() }.logFailure().getOrNull()
            if (bindRes != true) {
                // A bind that fails or throws clears the flag so a later call can retry.
                boundServiceConnection.reconnecting = false
                runCatching { boundServiceConnection.context.unbindService(boundServiceConnection) }
            }
        }
        if (boundServiceConnection.boundService == null) {
            AsyncUtils.executeOrDefer(198) {
                // Only a check that exists and is still pending is completed.
                if (boundServiceConnection.connectionCheck?.isCompleted == false) {
                    boundServiceConnection.connectionCheck?.complete()
                }
            }
        }
        return boundServiceConnection
    }
}
