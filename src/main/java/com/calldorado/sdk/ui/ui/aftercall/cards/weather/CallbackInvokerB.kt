/*
 * A function object that forwards each invoke call to the wrapped callback.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

class CallbackInvokerB(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        invokeCallback()
    }

    private fun invokeCallback() {
        callback.invoke()
    }
}
