package com.calldorado.lookup.network

import com.calldorado.lookup.event.LookupEvent

/**
 * Внутренний форвардер — передаёт [LookupEvent] в [LookupRepository.store].
 */
internal class EventForwarder(private val repo: LookupRepository) {
    /**
     * Suspends for as long as store.emit does; the event is passed on unchanged.
     */
    suspend operator fun invoke(event: LookupEvent) {
        repo.store.emit(event)
    }
}
