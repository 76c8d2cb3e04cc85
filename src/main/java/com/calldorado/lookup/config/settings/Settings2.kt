/*
 * Settings2 holds a flat settings snapshot of flags, timings, sizes, a scale factor and an
 * endpoint string, which SettingsResponse.toSettings fills in.
 */
package com.calldorado.lookup.config.settings

/** Settings configuration */
data class Settings2(
    @JvmField val enabled: Boolean,
    @JvmField val active: Boolean,
    @JvmField val sessionTimeout: Long,
    @JvmField val debug: Boolean,
    @JvmField val retryDelay: Long,
    @JvmField val cacheSize: Long,
    @JvmField val pollInterval: Long,
    @JvmField val batchSize: Int,
    @JvmField val maxAge: Long,
    @JvmField val retryCount: Int,
    @JvmField val scale: Float,
    @JvmField val lastSync: Long,
    @JvmField val endpoint: String,
    @JvmField val requestId: Long
) {
    /**
     * Calling super here uses Any.toString, so the text shows the class name and hash code, not
     * the field values.
     */
    override fun toString(): String = super.toString()
}
