package com.calldorado.lookup.app.executor

import com.calldorado.lookup.cache.core.CrashHandler

/**
 * The fatal path for a pool thread's uncaught error.
 */
object DefaultCrashHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        CrashHandler.INSTANCE.handleFatal(error)
    }
}
