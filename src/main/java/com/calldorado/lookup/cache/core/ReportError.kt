/*
 * Sends the error through the crash handler's sender, then keeps only a weak reference to its
 * target as the last error.
 */
package com.calldorado.lookup.cache.core

import com.calldorado.lookup.location.ErrorResult
import java.lang.ref.WeakReference

suspend fun reportError(error: ErrorResult) {
    val handler = CrashHandler.sender
    handler.send(error)
    CrashHandler.lastErrorRef = WeakReference(error.target)
}
