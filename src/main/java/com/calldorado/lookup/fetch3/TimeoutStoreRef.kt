/*
 * A function object that passes each TimeoutCancellationException it receives to
 * CrashHandler.storeTimeout; it holds no state of its own.
 */
package com.calldorado.lookup.fetch3

import com.calldorado.lookup.cache.core.CrashHandler
import kotlinx.coroutines.TimeoutCancellationException

class TimeoutStoreRef : (TimeoutCancellationException) -> Unit {
    override fun invoke(exception: TimeoutCancellationException) = CrashHandler.storeTimeout(exception)
}
