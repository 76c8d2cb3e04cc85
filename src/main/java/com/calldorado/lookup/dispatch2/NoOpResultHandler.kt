/*
 * Result callback that discards every outcome it receives.
 */
package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.result.FetchOutcome

object NoOpResultHandler : ((FetchOutcome) -> Unit) {
    override fun invoke(result: FetchOutcome) {
    }
}
