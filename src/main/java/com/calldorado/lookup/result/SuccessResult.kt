package com.calldorado.lookup.result

/** Outcome of a fetch that answered, carrying the answer. */
data class SuccessResult(val value: Any?) : FetchOutcome()
