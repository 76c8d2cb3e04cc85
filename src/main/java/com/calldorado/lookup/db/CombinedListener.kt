package com.calldorado.lookup.db

import com.calldorado.lookup.event.LookupEvent

/**
 * An event that expects one answer: whoever handles it invokes [callback] with the outcome.
 * [version] names the exchange.
 */
interface CombinedListener : LookupEvent {
    val version: Long
    var callback: Function1<Any?, Any?>
}
