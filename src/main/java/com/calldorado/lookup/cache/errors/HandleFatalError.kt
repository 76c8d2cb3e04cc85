/*
 * Passes an error from a flow collector straight to the crash handler's fatal handling.
 */
package com.calldorado.lookup.cache.errors

import com.calldorado.lookup.cache.core.CrashHandler
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<*>.handleFatalError(error: Throwable) {
    CrashHandler.INSTANCE.handleFatal(error)
}
