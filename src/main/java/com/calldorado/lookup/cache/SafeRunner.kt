/*
 * Runs a block, discarding its result and passing any thrown failure to onFailure.
 */
package com.calldorado.lookup.cache

class SafeRunner(
    val block: () -> Any?,
    val onFailure: (Throwable) -> Unit
) : () -> Unit {
    override fun invoke() {
        runCatching(block).exceptionOrNull()?.let { onFailure(it) }
    }
}
