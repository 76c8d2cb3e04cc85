/*
 * Installs the Play services security provider for the owner's context when needed; failures are
 * caught and logged rather than thrown.
 */
package com.calldorado.lookup.conversation.flow

import com.calldorado.lookup.errors.result.logging.logFailure
import com.google.android.gms.security.ProviderInstaller

class ProviderInstallLambda(private val owner: FlowHandler) {
    suspend operator fun invoke() {
        runCatching {
            ProviderInstaller.installIfNeeded(owner.context)
        }.logFailure()
    }
}
