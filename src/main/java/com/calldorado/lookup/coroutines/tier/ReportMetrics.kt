package com.calldorado.lookup.coroutines.tier

/** Metrics stored in the rpt columns of a report. */
data class ReportMetrics(
    @JvmField val enabled: Boolean,
    @JvmField val sampleCount: Long,
    @JvmField val verified: Boolean,
    @JvmField val errorCount: Long,
    @JvmField val successCount: Long,
    @JvmField val retryCount: Long,
    @JvmField val ratio: Float,
    @JvmField val startedAt: Int,
    @JvmField val finishedAt: Long,
    @JvmField val elapsedMillis: Long,
    @JvmField val code: Int?,
    @JvmField val reason: Long?,
    @JvmField val bytesIn: Long,
    @JvmField val rate: Float,
    @JvmField val bytesOut: Long,
    @JvmField val scale: Float,
    @JvmField val chunkCount: Long,
    @JvmField val limit: Int,
    @JvmField val partial: Boolean,
    @JvmField val pageCount: Long,
    @JvmField val pageSize: Long,
    @JvmField val offset: Int,
    @JvmField val total: Long
)
