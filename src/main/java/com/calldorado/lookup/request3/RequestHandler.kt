package com.calldorado.lookup.request3

import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.request.LookupEnvironment

/**
 * process and fetch are called as suspending functions.
 */
interface RequestHandler {
    fun getState(): Any?

    suspend fun process(environment: LookupEnvironment, event: LookupEvent)

    suspend fun fetch(environment: LookupEnvironment)
}
