package com.calldorado.lookup.location

class RefreshTask(private val owner: LocationSource) {
    suspend fun run() {
        // Runs the owner's shutdown, not a collection pass.
        owner.shutdown()
    }
}
