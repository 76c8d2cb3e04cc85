/*
 * Runs the stored intent through LookupScheduler.gate.processIntent, catching any thrown exception
 * and handing the result to logFailure instead of propagating it.
 */
package com.calldorado.lookup.service

import android.content.Intent
import com.calldorado.lookup.errors.result.logging.logFailure
import com.calldorado.lookup.worker.LookupScheduler

class IntentHandlerJob(private val intent: Intent) {

    suspend fun run() {
        logFailure(runCatching {
            LookupScheduler.gate.processIntent(intent)
        })
    }
}
