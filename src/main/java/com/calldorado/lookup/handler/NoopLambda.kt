/*
 * Suspend callable taking a ProviderFactory that returns at once without using it.
 */
package com.calldorado.lookup.handler

import com.calldorado.lookup.dispatch2.provider.ProviderFactory

class NoopLambda {
	suspend operator fun invoke(scope: ProviderFactory) {
		// Intentionally does nothing.
	}
}
