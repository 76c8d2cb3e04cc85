/*
 * Works as a one-argument function: each ParcelableResult is converted with
 * StatusMapperKt.toCallbackResult and passed straight to the delegate's callback.
 */
package com.calldorado.lookup.callbacks2

import com.calldorado.lookup.db.CombinedListener
import com.calldorado.lookup.state.mapping.model.ParcelableResult

class CallbackAdapterA(val delegate: CombinedListener) : Function1<ParcelableResult, Unit> {
    override fun invoke(result: ParcelableResult) {
        delegate.callback.invoke(StatusMapperKt.toCallbackResult(result))
    }
}
