package com.calldorado.lookup.network

import com.calldorado.lookup.callback.CallbackSlotTwo

/**
 * Внутренний форвардер состояния — передаёт [CallbackSlotTwo]
 * в [LookupRepository.store].
 */
internal class StateForwarder(private val repo: LookupRepository) {
    /**
     * Suspends for as long as store.emit does; the slot is passed on unchanged.
     */
    suspend operator fun invoke(slot: CallbackSlotTwo) {
        repo.store.emit(slot)
    }
}
