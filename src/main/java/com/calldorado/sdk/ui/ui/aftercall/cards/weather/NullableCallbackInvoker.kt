package com.calldorado.sdk.ui.ui.aftercall.cards.weather

/**
 * Invoke the [callback] if it is not null.
 */
class NullableCallbackInvoker(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        // A null callback makes this a no-op, so it can stand where a non-null () -> Unit is
        // required.
        callback?.invoke()
    }
}
