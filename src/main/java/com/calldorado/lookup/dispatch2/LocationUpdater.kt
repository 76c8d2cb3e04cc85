/*
 * Registers fused location updates that are delivered to a pending intent, then reports the result
 * through the request's callback. The secondary constructor gets the fused client from a context
 * through Google Play services. The interval given at construction is passed as the timeout when
 * waiting for the registration task.
 */
package com.calldorado.lookup.dispatch2

import android.content.Context
import com.calldorado.lookup.dispatch2.location.fused.client.FusedClientHolder
import com.calldorado.lookup.network.request.PendingIntentRequest
import com.calldorado.lookup.location2.LocationMapper
import com.calldorado.lookup.flow.task.TaskUtils
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.result.SuccessResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task

// The two callbacks are accepted but not kept.
class LocationUpdater(
        val clientHolder: FusedClientHolder,
        val interval: Long,
        onConnect: (Any?, Any?) -> Any?,
        onDisconnect: (Any?) -> Any?
) {

    constructor(context: Context, interval: Long, onConnect: (Any?, Any?) -> Any?, onDisconnect: (Any?) -> Any?) : this(
        FusedClientHolder(LocationServices.getFusedLocationProviderClient(context)),
            interval,
            onConnect,
            onDisconnect
    )

    suspend fun requestUpdates(request: PendingIntentRequest) {
        // Mapping, registering and waiting all run inside runCatching, so any exception from these
        // steps reaches the callback as Failure instead of propagating.
        val result = runCatching {
            // The location request is built from the request's timeoutMillis.
            val locationRequest = LocationMapper.toLocationRequest(request.timeoutMillis)
            val intent = request.pendingIntent
            val task: Task<Void> = clientHolder.fusedClient.requestLocationUpdates(locationRequest, intent)
            TaskUtils.awaitWithTimeout(task, interval)
        }
        val error = result.exceptionOrNull()
        // Only one of the two branches runs, so the callback fires exactly once, with either
        // Failure or SuccessResult(Unit).
        if (error != null) {
            request.callback(Failure(error))
        }
        if (result.isSuccess) {
            request.callback(SuccessResult(Unit))
        }
        result.isFailure
    }
}
