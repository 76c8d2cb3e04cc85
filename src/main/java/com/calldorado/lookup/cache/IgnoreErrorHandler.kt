/*
 * Error callback that discards every Throwable it receives, fitting SafeRunner's onFailure.
 */
package com.calldorado.lookup.cache

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
