/*
 * Owns a managed coroutine scope and an event channel built from a lookup request. Shutdown first
 * cancels the channel with a message from ShutdownMessage, then cancels the scope and waits for
 * its jobs before returning true.
 */
package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.channel.EventChannel
import com.calldorado.lookup.crypto.text.ShutdownMessage
import com.calldorado.lookup.store.reminder.ReminderSource
import com.calldorado.lookup.flow.scope.Coroutines
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import java.util.concurrent.CancellationException

class SessionCloser(
        request: LookupRequest,
        val config: RemoteFetcher
) : ReminderSource {
    val closeable = Coroutines.createManagedScope()
    val channel = EventChannel(request.eventSource(), request.eventSettings())

    override suspend fun shutdown(): Boolean {
        val message = channel.channel
        // Cancelling the channel first stops the collector from launching new jobs while the scope
        // is being joined.
        message.cancel(CancellationException(ShutdownMessage.messageFor(channel)))
        closeable.cancelAndJoin()
        return true
    }

    companion object {
        val defaultCloser = ProviderResolver()
    }
}
