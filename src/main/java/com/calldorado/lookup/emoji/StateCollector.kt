/*
 * Hands each invoked DelayRequest to the repository api's handle call without filtering or
 * changing it.
 */
package com.calldorado.lookup.emoji

import com.calldorado.lookup.config3.DelayRequest

class StateCollector(private val coordinator: EmojiCacheRepository) {

    suspend operator fun invoke(value: DelayRequest) {
        coordinator.api.handle(value)
    }
}
