package com.calldorado.lookup.config.sync

/** Sync configuration */
data class SyncConfig(
    val enabled: Boolean,
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val attempts: Int,
    val timeoutMillis: Long,
    val lastUpdated: Long,
    val expiresAt: Long,
    val priority: Int,
    val name: String,
    val token: String
) {
    /**
     * Uses Any's class name and hash, so printing never shows name or token.
     */
    override fun toString(): String = super.toString()
}
