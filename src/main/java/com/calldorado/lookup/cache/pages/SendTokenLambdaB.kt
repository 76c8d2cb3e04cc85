/*
 * Forwards each DelayRequest given to it to the source of its CacheRefresher owner.
 */
package com.calldorado.lookup.cache.pages

import com.calldorado.lookup.config3.DelayRequest

internal class SendTokenLambdaB(private val owner: CacheRefresher) : suspend (DelayRequest) -> Unit {

    override suspend operator fun invoke(response : DelayRequest) {
            owner.source.send(response)
        }
}
