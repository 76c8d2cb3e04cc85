package com.calldorado.lookup.app.executor

/**
 * Gives the thread's own uncaught-exception handler, read before ExecutorFactory replaces it.
 */
object OriginalHandlerProvider : (Thread) -> Thread.UncaughtExceptionHandler? {
    override fun invoke(thread: Thread): Thread.UncaughtExceptionHandler? = thread.uncaughtExceptionHandler
}
