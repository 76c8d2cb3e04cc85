/*
 * Passes an error from a flow collector to the crash handler's ordinary handling.
 */
package com.calldorado.lookup.cache.errors

import com.calldorado.lookup.cache.core.CrashHandler
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<*>.handleError(error: Throwable) {
    CrashHandler.INSTANCE.handle(error)
}
