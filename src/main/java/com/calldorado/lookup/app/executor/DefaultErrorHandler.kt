package com.calldorado.lookup.app.executor

import com.calldorado.lookup.cache.core.CrashHandler

/**
 * The non-fatal path for a pool thread's uncaught error.
 */
object DefaultErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        CrashHandler.INSTANCE.handle(error)
    }
}
