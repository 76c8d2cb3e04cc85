/*
 * A no-op timeout handler: passed as onTimeout, it lets a timeout end quietly with null.
 */
package com.calldorado.lookup.flow.task

import kotlinx.coroutines.TimeoutCancellationException

object CancelHandlerLambda : (TimeoutCancellationException) -> Unit {
    override fun invoke(cause: TimeoutCancellationException) {}
}
