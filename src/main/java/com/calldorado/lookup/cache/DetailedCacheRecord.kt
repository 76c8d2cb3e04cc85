/*
 * Concrete cache record holding timing values, a label, descriptor text, a flag, a tier and an
 * untyped item list. Equality and hashing cover all eight constructor values. Source and
 * getDescriptor ignore those values and return one shared DefaultEvent.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.state.base.LookupResult

class DetailedCacheRecord(
    override val timeoutMillis: Long,
    override val label: String,
    override val startTime: Long,
    override val endTime: Long,
    @JvmField val descriptor: String,
    val flag: Boolean,
    override val detail: Tier,
    val items: List<*>
) : CacheRecord() {

    override val source: CallerConfig
        get() = EMPTY

    companion object {
        /**
         * Created once for the class and shared, so every record returns the identical object from
         * source and getDescriptor.
         */
        val EMPTY = DefaultEvent()
    }

    override fun getDescriptor(): LookupResult {
        return EMPTY
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetailedCacheRecord) return false

        if (timeoutMillis != other.timeoutMillis) return false
        if (label != other.label) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (descriptor != other.descriptor) return false
        if (flag != other.flag) return false
        if (detail != other.detail) return false
        // List equality is element by element, so two records holding different list instances
        // with equal contents compare equal.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timeoutMillis.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + descriptor.hashCode()
        // The flag adds 1 or 0, which keeps the hash consistent with the flag check in equals.
        result = 31 * result + (if (flag) 1 else 0)
        result = 31 * result + detail.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return super.toString()
    }
}
