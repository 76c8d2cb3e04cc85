/*
 * Saves one state item through the repository's store, suspending until it finishes.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.events.StateItem

internal class SaveLookupLambda(
    private val owner: LookupRepository
) {
    suspend operator fun invoke(item: StateItem) {
        owner.store.saveState(item)
    }
}
