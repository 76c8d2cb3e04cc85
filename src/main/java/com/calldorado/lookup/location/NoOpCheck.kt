package com.calldorado.lookup.location

class NoOpCheck : CallerRepository {
    /**
     * Holds nothing, so release has no work and always succeeds.
     */
    override suspend fun release(): Boolean = true
}
