/*
 * SyncConfig carries one sync setup: its enable flag, time bounds, attempts, timeout, priority,
 * name and token.
 */
package com.calldorado.lookup.config.sync

/** Sync configuration */
data class SyncConfig(
    @JvmField val enabled: Boolean,
    @JvmField val startTime: Long,
    @JvmField val endTime: Long,
    @JvmField val duration: Long,
    @JvmField val attempts: Int,
    @JvmField val timeoutMillis: Long,
    @JvmField val lastUpdated: Long,
    @JvmField val expiresAt: Long,
    @JvmField val priority: Int,
    @JvmField val name: String,
    @JvmField val token: String
) {
    /**
     * This replaces the generated data-class text with Any.toString output, so the token is not
     * printed.
     */
    override fun toString(): String = super.toString()
}
