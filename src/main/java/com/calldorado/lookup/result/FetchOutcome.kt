package com.calldorado.lookup.result

/** Outcome of one exchange through the scheduler: [SuccessResult] or [Failure]. */
sealed class FetchOutcome
