package com.calldorado.lookup.network.callback

import com.calldorado.lookup.cache6.BaseEvent
import com.calldorado.lookup.cache6.BatchEvent
import com.calldorado.lookup.cache6.newErrorState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * @param startTime
 * supplies the timestamp stored in the resulting event
 *
 * @param parser
 * the function to parse the response body
 *
 * @param request
 * Okhttp request
 */
internal suspend fun httpRequest(
    url: String? = null,
    startTime: () -> Long,
    parser: (String) -> String?,
    client: OkHttpClient,
    request: Request): BaseEvent = coroutineScope {
    // Record current time here too
    val dataFetchStartTime = System.currentTimeMillis()
    val responseTimeMeasurementStart = System.currentTimeMillis()

    val result = runCatching {
        // Calculate time
        val callStartTime = System.currentTimeMillis()

        // response scope
        val response = suspendCancellableCoroutine<Response> { continuation ->

            // run call
            val call = client.newCall(request)

            // cancel the call when the coroutine is cancelled
            continuation.invokeOnCancellation(CallCancelHandler(call))

            call.enqueue(ResponseCallback(continuation))
        }

        // Calculate elapsed time
        val elapsedTime = System.currentTimeMillis() - callStartTime

        // compute response scope
        response.use {
            // read string
            val body = it.body?.string()

            // check network status
            if (it.isSuccessful) {
                // return event
                BatchEvent(
                    payload = body?.let { content -> parser.invoke(content) },
                    timestamp = startTime.invoke(),
                    attempts = dataFetchStartTime,
                    key = url,
                    cost = elapsedTime,
                    emptySet()
                )

            } else {
                // Else return error state
                newErrorState(
                    timestamp = startTime.invoke(),
                    error = Throwable(body ?: it.message),
                    retries = dataFetchStartTime,
                    cause = url,
                    cost = elapsedTime
                )
            }
        }
    }

    val totalElapsedTime = System.currentTimeMillis() - responseTimeMeasurementStart
    ensureActive()

    result.getOrElse { e ->
        newErrorState(startTime.invoke(),
            e,
            dataFetchStartTime,
            url,
            totalElapsedTime
        )
    }
}
