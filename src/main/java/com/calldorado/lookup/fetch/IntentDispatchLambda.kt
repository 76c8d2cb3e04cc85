/*
 * Forwards an Intent to the scheduler's gate, catching any failure and passing it to logFailure
 * instead of throwing.
 */
package com.calldorado.lookup.fetch

import android.content.Intent
import com.calldorado.lookup.errors.result.logging.logFailure
import com.calldorado.lookup.worker.LookupScheduler

class IntentDispatchLambda (private val intent: Intent) {

    suspend operator fun invoke() {
        runCatching { LookupScheduler.instance.gate.processIntent(intent) }.logFailure()
    }
}
