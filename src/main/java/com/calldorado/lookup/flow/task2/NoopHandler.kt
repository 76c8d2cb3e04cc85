/*
 * A result handler that ignores every FetchOutcome it receives.
 */
package com.calldorado.lookup.flow.task2

import com.calldorado.lookup.result.FetchOutcome

internal object NoopHandler : (FetchOutcome) -> Unit {
    override fun invoke(outcome: FetchOutcome) = Unit
}
