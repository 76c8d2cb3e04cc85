/*
 * Suspend callable that returns the size of the owner's current state.
 */
package com.calldorado.lookup.coroutines

class ValueProviderLambda(private val owner: SenderRangedSource) {
    suspend operator fun invoke(): Int = owner.state.size()
}
