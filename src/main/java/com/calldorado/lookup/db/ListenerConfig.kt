package com.calldorado.lookup.db

/** A [CombinedListener] answered directly by the idle handlers, through [listener]. */
interface ListenerConfig : CombinedListener {
    val listener: Function1<Any?, Any?>
        get() = callback
}
