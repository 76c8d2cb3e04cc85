/*
 * Passes one SessionRequest into the repository's store; each call suspends for as long as emit
 * does.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.error.SessionRequest

/**
 * Внутренний форвардер — передаёт [SessionRequest] в [LookupRepository.store].
 */
internal class ResultForwarder(private val repo: LookupRepository) {
    suspend operator fun invoke(request: SessionRequest) {
        repo.store.emit(request)
    }
}
