/*
 * Wraps a CacheRefresher so each CallbackSlotTwo passed in is sent on to the owner's source.
 */
package com.calldorado.lookup.cache.pages

import com.calldorado.lookup.callback.CallbackSlotTwo

internal class SendDataLambda(private val owner: CacheRefresher) : suspend (CallbackSlotTwo) -> Unit {

    override suspend operator fun invoke(response : CallbackSlotTwo) {
            owner.source.send(response)
        }
}
