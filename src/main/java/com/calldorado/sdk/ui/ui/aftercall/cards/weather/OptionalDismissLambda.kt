/*
 * Calls the held callback when it is non-null and otherwise returns without effect, as
 * OptionalCallbackLambda does.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

internal class OptionalDismissLambda(
    private val callback: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
