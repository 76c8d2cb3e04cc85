/*
 * Hands each invoked CallbackSlotTwo value straight to the repository api's handle call,
 * suspending meanwhile.
 */
package com.calldorado.lookup.emoji

import com.calldorado.lookup.callback.CallbackSlotTwo

class EventCollector(private val coordinator: EmojiCacheRepository) {

    suspend operator fun invoke(value: CallbackSlotTwo) {
        coordinator.api.handle(value)
    }
}
