/*
 * A singleton outcome callback whose invoke discards every outcome it receives.
 */
package com.calldorado.lookup.db

import com.calldorado.lookup.result.FetchOutcome

object NoOpCallback : (FetchOutcome) -> Unit {
    override fun invoke(outcome: FetchOutcome) {
    }
}
