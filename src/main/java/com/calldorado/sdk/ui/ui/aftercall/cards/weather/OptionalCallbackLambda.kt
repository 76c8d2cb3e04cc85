/*
 * Runs the wrapped callback if it is set; with a null callback, invoke does nothing.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

internal class OptionalCallbackLambda(
    private val callback: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
