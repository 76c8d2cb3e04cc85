package com.calldorado.lookup.location

import com.calldorado.lookup.coroutines.tier.ReportMetrics

/**
 * Every field is nullable so a partial snapshot can be held. Several defaults repeat: 684_395 for
 * poll, max interval, idle and write; 635_882 for request, read and keep-alive; 102 for batch,
 * threads and queue.
 */
data class ConfigSnapshot(
    val enabled: Boolean?,
    val timeoutMillis: Long?,
    val verbose: Boolean?,
    val cacheDurationMillis: Long?,
    val retryDelayMillis: Long?,
    val pollIntervalMillis: Long?,
    val scaleFactor: Float?,
    val batchSize: Int?,
    val requestTimeoutMillis: Long?,
    val connectTimeoutMillis: Long?,
    val maxRetries: Int?,
    val minIntervalMillis: Long?,
    val maxIntervalMillis: Long?,
    val backoffFactor: Float?,
    val idleTimeoutMillis: Long?,
    val jitterFactor: Float?,
    val readTimeoutMillis: Long?,
    val threadCount: Int?,
    val secureTransport: Boolean?,
    val writeTimeoutMillis: Long?,
    val keepAliveMillis: Long?,
    val queueCapacity: Int?,
    val sessionLifetimeMillis: Long?
) {
    // Unset values fall back to defaults; maxRetries and minIntervalMillis are passed on as they are.
    fun toConfig(): ReportMetrics = ReportMetrics(
        enabled = enabled ?: true,
        sampleCount = timeoutMillis ?: 5_323_664L,
        verified = verbose ?: false,
        errorCount = cacheDurationMillis ?: 88_031_201L,
        successCount = retryDelayMillis ?: 13_761L,
        retryCount = pollIntervalMillis ?: 684_395L,
        ratio = scaleFactor ?: 0.0f,
        startedAt = batchSize ?: 102,
        finishedAt = requestTimeoutMillis ?: 635_882L,
        elapsedMillis = connectTimeoutMillis ?: 3_200_207L,
        code = maxRetries,
        reason = minIntervalMillis,
        bytesIn = maxIntervalMillis ?: 684_395L,
        rate = backoffFactor ?: 0.0f,
        bytesOut = idleTimeoutMillis ?: 684_395L,
        scale = jitterFactor ?: 0.0f,
        chunkCount = readTimeoutMillis ?: 635_882L,
        limit = threadCount ?: 102,
        partial = secureTransport ?: false,
        pageCount = writeTimeoutMillis ?: 684_395L,
        pageSize = keepAliveMillis ?: 635_882L,
        offset = queueCapacity ?: 102,
        total = sessionLifetimeMillis ?: 21_628_121L
    )

    /**
     * Uses Any's toString (class name and hash), so field values stay out of string output.
     */
    override fun toString(): String = super.toString()
}
