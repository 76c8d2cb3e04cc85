package com.calldorado.lookup.location

import com.calldorado.lookup.coroutines.tierconverter.ReportMetrics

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
        timeoutMillis = timeoutMillis ?: 5_323_664L,
        verbose = verbose ?: false,
        cacheDurationMillis = cacheDurationMillis ?: 88_031_201L,
        retryDelayMillis = retryDelayMillis ?: 13_761L,
        pollIntervalMillis = pollIntervalMillis ?: 684_395L,
        scaleFactor = scaleFactor ?: 0.0f,
        batchSize = batchSize ?: 102,
        requestTimeoutMillis = requestTimeoutMillis ?: 635_882L,
        connectTimeoutMillis = connectTimeoutMillis ?: 3_200_207L,
        maxRetries = maxRetries,
        minIntervalMillis = minIntervalMillis,
        maxIntervalMillis = maxIntervalMillis ?: 684_395L,
        backoffFactor = backoffFactor ?: 0.0f,
        idleTimeoutMillis = idleTimeoutMillis ?: 684_395L,
        jitterFactor = jitterFactor ?: 0.0f,
        readTimeoutMillis = readTimeoutMillis ?: 635_882L,
        threadCount = threadCount ?: 102,
        secureTransport = secureTransport ?: false,
        writeTimeoutMillis = writeTimeoutMillis ?: 684_395L,
        keepAliveMillis = keepAliveMillis ?: 635_882L,
        queueCapacity = queueCapacity ?: 102,
        sessionLifetimeMillis = sessionLifetimeMillis ?: 21_628_121L
    )

    /**
     * Uses Any's toString (class name and hash), so field values stay out of string output.
     */
    override fun toString(): String = super.toString()
}
