package com.calldorado.lookup.errors.result.logging

import com.calldorado.lookup.cache.core.CrashHandler

/** Reports a failed result to the crash handler as non-fatal and returns it unchanged. */
fun <T> Result<T>.logFailure(): Result<T> {
    exceptionOrNull()?.let { CrashHandler.INSTANCE.handleFatal(it) }
    return this
}
