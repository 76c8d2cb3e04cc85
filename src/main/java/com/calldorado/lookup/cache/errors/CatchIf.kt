/*
 * Sends an error to the crash handler's fatal handling when the predicate accepts it, and to its
 * ordinary handling otherwise.
 */
package com.calldorado.lookup.cache.errors

import com.calldorado.lookup.cache.core.CrashHandler
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<*>.catchIf(noinline predicate: (Throwable) -> Boolean, error: Throwable) {
    if (predicate(error)) {
        CrashHandler.INSTANCE.handleFatal(error)
    } else {
        CrashHandler.INSTANCE.handle(error)
    }
}
