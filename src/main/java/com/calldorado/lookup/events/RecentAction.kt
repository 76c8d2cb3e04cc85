/*
 * Holds one action record for the cache and maps its fields onto the CacheRecord properties. It
 * reports the shared EventTypeB instance as both source and descriptor. Unlike the media record,
 * it has a required path and size and no width, height or type fields.
 */
package com.calldorado.lookup.events

import com.calldorado.lookup.cache.CacheRecord
import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.state.base.LookupResult

class RecentAction(
    val timestampMillis: Long,
    val title: String,
    val duration: Long,
    val url: String,
    val host: String,
    val path: String,
    val size: Long,
    val enabled: Boolean,
    val settings: Tier,
    val tag: String?
) : CacheRecord() {
    override val source: CallerConfig
        get() = INSTANCE

    /**
     * endTime reads size, startTime reads duration and timeoutMillis reads timestampMillis.
     */
    override val endTime: Long get() = size

    override val detail: Tier get() = settings

    override fun getDescriptor(): LookupResult = INSTANCE

    override val startTime: Long get() = duration

    override val label: String get() = title

    override val timeoutMillis: Long get() = timestampMillis

    /**
     * Every field is compared, including path and the nullable tag. A null tag matches only
     * another null tag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentAction) return false
        if (this.timestampMillis != other.timestampMillis) return false
        if (this.title != other.title) return false
        if (this.duration != other.duration) return false
        if (this.url != other.url) return false
        if (this.host != other.host) return false
        if (this.path != other.path) return false
        if (this.size != other.size) return false
        if (this.enabled != other.enabled) return false
        if (this.settings != other.settings) return false
        if (this.tag != other.tag) return false
        return true
    }

    /**
     * Combines the same fields in the same order as equals, and a null tag adds 0.
     */
    override fun hashCode(): Int {
        var result = timestampMillis.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + host.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + (if (enabled) 1 else 0)
        result = 31 * result + settings.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return super.toString()
    }

    companion object {
        val INSTANCE = EventTypeB()
    }
}
