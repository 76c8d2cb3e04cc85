package com.calldorado.lookup.location

import kotlinx.coroutines.coroutineScope

class ShutdownTask(private val owner: LocationSource) {
    suspend fun run() {
        // coroutineScope makes run return only after ShutdownStep and its children finish.
        coroutineScope { ShutdownStep(owner).run() }
    }
}
