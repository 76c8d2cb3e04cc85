package com.calldorado.lookup.config.settings

/** Settings configuration */
data class Settings2(
    val enabled: Boolean,
    val active: Boolean,
    val sessionTimeout: Long,
    val debug: Boolean,
    val retryDelay: Long,
    val cacheSize: Long,
    val pollInterval: Long,
    val batchSize: Int,
    val maxAge: Long,
    val retryCount: Int,
    val scale: Float,
    val lastSync: Long,
    val endpoint: String,
    val requestId: Long
) {
    /**
     * Replaces the generated field listing with Any's class name and hash, so printing an instance
     * shows no field values.
     */
    override fun toString(): String = super.toString()
}
