package com.calldorado.lookup.db

import com.calldorado.lookup.event.LookupEvent

/**
 * An event that expects one answer: whoever handles it invokes [callback] with the outcome.
 * [timeoutMillis] names the exchange and bounds its wait.
 */
interface CombinedListener : LookupEvent {
    val timeoutMillis: Long
    var callback: Function1<Any?, Any?>
}
