package com.calldorado.lookup

/**
 * Outcome of a consent submission: [RetryResult] when the service took it, [FailureResult] when
 * it did not.
 */
sealed class SendResult

/** The submission was taken; size and count come from the entry the service answered with. */
data class RetryResult(val size: Int?, val count: Int?) : SendResult()

/** The submission failed with [throwable]. */
data class FailureResult(val throwable: Throwable) : SendResult()
