/*
 * A singleton outcome callback whose invoke ignores every outcome passed to it.
 */
package com.calldorado.lookup.callbacks

import com.calldorado.lookup.result.FetchOutcome

object UnitCallback : (FetchOutcome) -> Unit {
    override fun invoke(outcome: FetchOutcome) {
    }
}
