package com.calldorado.lookup.location

class InitTask(private val owner: LocationSource) {
    suspend fun run() {
        // Any exception from collectLocations reaches the caller unchanged.
        owner.collectLocations()
    }
}
