/*
 * Wraps a collector: each emitted value is cast to List and forwarded upstream as a Flow of its
 * elements.
 */
package com.calldorado.lookup.cache

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow

class ListCollector(
    val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null or non-list value makes the cast throw before anything reaches upstream.
        upstream.emit((value as List<*>).asFlow())
    }
}
