/*
 * Forwards one IntervalTask into the repository's store; invoking it suspends until emit returns.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.config3.IntervalTask

/**
 * Внутренний форвардер — передаёт [IntervalTask] в [LookupRepository.store].
 */
internal class ItemForwarder(private val repo: LookupRepository) {
    suspend operator fun invoke(item: IntervalTask) {
        repo.store.emit(item)
    }
}
