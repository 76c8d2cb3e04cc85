package com.calldorado.lookup.empty

import com.calldorado.lookup.cache6.BaseEvent

/**
 * Callback that ignores the event it receives.
 */
object NoOpCallback : (BaseEvent) -> Unit {
    /**
     * Empty body: the event is discarded with no side effects.
     */
    override fun invoke(event: BaseEvent) {}
}
