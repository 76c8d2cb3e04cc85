package com.calldorado.lookup.base.crash.policy

/** Decides which throwables the crash handler treats as fatal. */
fun interface RetryPolicy {
    fun shouldRetry(throwable: Throwable): Boolean
}
