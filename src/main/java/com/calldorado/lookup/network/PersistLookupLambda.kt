/*
 * Hands a source callback task to the repository's store, suspending until the save returns.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.flow.task2.SourceCallbackTask

internal class PersistLookupLambda(
    private val owner: LookupRepository
) {
    suspend operator fun invoke(task: SourceCallbackTask) {
        owner.store.saveTask(task)
    }
}
