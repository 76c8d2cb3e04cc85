package com.calldorado.lookup.crypto

/** Callback that receives the outcome of a flow step, as the event holders carry it. */
typealias DispatchReceiver<T> = Function1<Any?, Any?>
