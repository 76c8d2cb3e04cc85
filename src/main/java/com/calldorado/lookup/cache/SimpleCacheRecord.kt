/*
 * Cache record holding timing values, a label, descriptor text, a flag and a tier, with value
 * equality over all seven constructor values. Its source and getDescriptor ignore those values and
 * return one shared EmptyEvent.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.state.base.LookupResult

class SimpleCacheRecord(
    override val timeoutMillis: Long,
    override val label: String,
    override val startTime: Long,
    override val endTime: Long,
    @JvmField val descriptor: String,
    val flag: Boolean,
    override val detail: Tier
) : CacheRecord() {

    companion object {
        /**
         * Built once for the class and shared, so every record returns the identical EmptyEvent
         * instance.
         */
        val EMPTY = EmptyEvent()
    }

    override val source: CallerConfig
        get() = EMPTY

    override fun getDescriptor(): LookupResult {
        return EMPTY
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleCacheRecord) return false

        if (timeoutMillis != other.timeoutMillis) return false
        if (label != other.label) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        // The descriptor text is compared here, separately from getDescriptor's result, which is
        // the same object for every record.
        if (descriptor != other.descriptor) return false
        if (flag != other.flag) return false
        if (detail != other.detail) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timeoutMillis.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + descriptor.hashCode()
        result = 31 * result + (if (flag) 1 else 0)
        // Tier equality and hashing come from Tier itself, which declares no overrides of its own,
        // so records match only when their Tier values are equal by that definition.
        result = 31 * result + detail.hashCode()
        return result
    }

    override fun toString(): String {
        return super.toString()
    }
}
