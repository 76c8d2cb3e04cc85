package com.calldorado.lookup.cache5

import com.calldorado.lookup.outcome.repository.LookupRepository

class ScheduleLambda(private val repository: LookupRepository) : suspend () -> Unit {
    override suspend fun invoke() {
        // The clock is read on each call, so every run uses the current time.
        repository.fetchByTime(System.currentTimeMillis())
    }
}
