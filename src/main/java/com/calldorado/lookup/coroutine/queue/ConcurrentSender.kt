package com.calldorado.lookup.coroutine.queue

import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request3.RequestHandler
import java.util.concurrent.LinkedBlockingQueue

abstract class ConcurrentSender (
    val transport: LookupEnvironment,
    @Volatile var current: RequestHandler
){
    val queue = LinkedBlockingQueue<RequestHandler>()

    // Waits for the previous handler before switching to the new one and running it.
    suspend fun send(target: RequestHandler) {
        queue.add(target)
        val prev = current
        prev.getState()
        // current is volatile, so other threads see the switch to target before target's fetch
        // starts.
        current = target
        target.fetch(transport)

        queue.remove()
    }

    abstract suspend fun emit(target: RequestHandler)


}
