/*
 * Sealed event root: each subclass supplies a start timestamp, end time and optional tag.
 */
package com.calldorado.lookup.cache6

sealed class BaseEvent() {
    abstract val timestamp: Long

    abstract val tag: String?

    abstract val endTime: Long
}
