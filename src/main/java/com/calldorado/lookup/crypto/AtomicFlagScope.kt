package com.calldorado.lookup.crypto

import java.util.concurrent.atomic.AtomicBoolean

object AtomicFlagScope {
    // The flag is cleared only when the block returns normally.
    @JvmStatic
    suspend fun <T> withFlag(flag: AtomicBoolean, block: suspend () -> T): T {
        // Set before the block starts, so the flag reads true for the whole call.
        flag.set(true)
        val result = block()
        flag.set(false)
        return result
    }
}
