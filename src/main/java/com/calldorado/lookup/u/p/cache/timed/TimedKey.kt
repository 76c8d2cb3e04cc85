package com.calldorado.lookup.u.p.cache.timed

import com.calldorado.lookup.LongHashCombiner
import com.calldorado.lookup.cache.EmptyRecord

class TimedKey(
    @Transient val key: String,
    val timestamp: Long,
    val count: Int,
) : EmptyRecord() {
    override val label: String get() = key

    /**
     * Compares the specified object with this instance for equality.
     *
     * @param other The object to compare against this instance.
     * @return `true` if the given object is a `TimedKey` and all corresponding properties are
     * equal; otherwise `false`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedKey) return false
        // TimedKey is final, so other.label always returns other.key.
        if (key != other.label) return false

        if (timestamp != other.timestamp) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode() * 31
        result = LongHashCombiner.combineLongHash(timestamp, result, 31)
        // count is added last without a further multiply by 31; this must stay in step with
        // equals.
        return count.hashCode() + result
    }

    override fun toString(): String = super.toString()
}
