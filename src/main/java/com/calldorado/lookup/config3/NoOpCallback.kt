/*
 * NoOpCallback is a shared callback that ignores every FetchOutcome it receives.
 */
package com.calldorado.lookup.config3

import com.calldorado.lookup.result.FetchOutcome

/** No-op callback */
object NoOpCallback : (FetchOutcome) -> Unit {
    override fun invoke(outcome: FetchOutcome) {
    }
}
