/*
 * Another suspending callback that hands each CallbackSlotOne it receives straight to the owning
 * CacheRefresher's source.
 */
package com.calldorado.lookup.cache.pages

import com.calldorado.lookup.callback.CallbackSlotOne

internal class SendPageLambdaB(private val owner: CacheRefresher) : suspend (CallbackSlotOne) -> Unit {

    override suspend operator fun invoke(response : CallbackSlotOne) {
            owner.source.send(response)
        }
}
