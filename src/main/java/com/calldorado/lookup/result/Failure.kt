/*
 * Wraps the throwable that ended a fetch as one FetchOutcome case.
 */
package com.calldorado.lookup.result

data class Failure(val cause: Throwable) : FetchOutcome()
