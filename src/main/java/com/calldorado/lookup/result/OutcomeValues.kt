package com.calldorado.lookup.result

/** The answer of a [SuccessResult], or null for a [Failure]. */
fun FetchOutcome.getOrNull(): Any? = (this as? SuccessResult)?.value
