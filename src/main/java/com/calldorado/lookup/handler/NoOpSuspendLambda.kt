package com.calldorado.lookup.handler

import com.calldorado.lookup.dispatch.provider.ProviderFactory

// Ignores the factory and does nothing
class NoOpSuspendLambda {
    /**
     * Completes at once without suspending, so awaiting it costs nothing.
     */
    suspend operator fun invoke(factory: ProviderFactory) {
    }
}
