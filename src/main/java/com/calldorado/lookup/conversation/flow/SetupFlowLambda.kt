/*
 * Runs setup by starting the security provider install in the background, then either returns the
 * owner's delegate or reports a default success and returns a new SessionManager.
 */
package com.calldorado.lookup.conversation.flow

import android.content.Context
import com.calldorado.lookup.session.worker.SessionManager
import com.calldorado.lookup.conversation.request.TimedConfig
import com.calldorado.lookup.result.SuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetupFlowLambda(
    private val onDone: (Context) -> Boolean,
    private val owner: FlowHandler,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any {
        // Install the security provider in the background without waiting for it
        scope.launch { ProviderInstallLambda(owner).invoke() }
        // The install was launched before this check, so it runs whichever branch is taken; a true
        // onDone skips the callback.
        if (onDone(owner.context)) {
            return owner.delegate
        }
        owner.onResult?.let { callback ->
            callback(SuccessResult(TimedConfig(null, 0)))
        }
        return SessionManager(null, null)
    }
}
