/*
 * Holds one multimedia item's metadata as a CacheRecord and maps its constructor fields onto the
 * record's generic label, timing and tier properties. Every instance returns the same shared
 * companion object as both its source and its descriptor, so only the thirteen constructor fields
 * tell entities apart, and equality and hashing compare all of them.
 */
package com.calldorado.lookup.events

import com.calldorado.lookup.cache.CacheRecord
import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.state.base.LookupResult

class MultimediaEntity(
    @JvmField val timestampMillis: Long,
    @JvmField val title: String,
    @JvmField val duration: Long,
    @JvmField val url: String,
    @JvmField val host: String,
    @JvmField val size: Long?,
    @JvmField val width: Int?,
    @JvmField val height: Int?,
    @JvmField val type: String?,
    @JvmField val tag: String?,
    @JvmField val expiresAt: Long,
    @JvmField val enabled: Boolean,
    @JvmField val settings: Tier
) : CacheRecord() {
    /**
     * Returns the single companion instance, so this is identical across all entities.
     */
    override val source: CallerConfig
        get() = DEFAULT

    override val endTime: Long get() = expiresAt

    override val detail: Tier get() = settings

    override fun getDescriptor(): LookupResult = DEFAULT

    /**
     * Readers of startTime get the duration field, and readers of timeoutMillis below get
     * timestampMillis; code using these properties must follow this mapping rather than the
     * property names.
     */
    override val startTime: Long get() = duration

    override val label: String get() = title

    override val timeoutMillis: Long get() = timestampMillis

    /**
     * Two entities are equal only when all thirteen fields match, so entities that differ only in
     * tag (null versus a value) are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultimediaEntity) return false
        if (this.timestampMillis != other.timestampMillis) return false
        if (this.title != other.title) return false
        if (this.duration != other.duration) return false
        if (this.url != other.url) return false
        if (this.host != other.host) return false
        if (this.size != other.size) return false
        if (this.width != other.width) return false
        if (this.height != other.height) return false
        if (this.type != other.type) return false
        if (this.tag != other.tag) return false
        if (this.expiresAt != other.expiresAt) return false
        if (this.enabled != other.enabled) return false
        if (this.settings != other.settings) return false
        return true
    }

    /**
     * Folds fields in equals' order with multiplier 31, hashing null optionals as 0 and enabled as
     * 1 or 0, so equal entities always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = timestampMillis.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + host.hashCode()
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + expiresAt.hashCode()
        result = 31 * result + (if (enabled) 1 else 0)
        result = 31 * result + settings.hashCode()
        return result
    }

    /**
     * Uses CacheRecord's text rather than listing this entity's fields.
     */
    override fun toString(): String {
        return super.toString()
    }

    companion object {
        val DEFAULT = EventTypeA()
    }
}
