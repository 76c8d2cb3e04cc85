/*
 * Returns null for any input, so ListItemLambda gives null keys.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

object NullKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(input: Any?): Nothing? = null
}
