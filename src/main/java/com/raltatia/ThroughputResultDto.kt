package com.raltatia

/** A stored throughput measurement: the numbers kept as decimal text, keyed by [id]. */
class ThroughputResultDto(
    @JvmField val id: Long,
    @JvmField val taskName: String,
    @JvmField val jobName: String,
    @JvmField val measurementType: String,
    @JvmField val networkGeneration: String,
    @JvmField val timestamp: String,
    @JvmField val serverAddress: String,
    @JvmField val connectionType: String,
    @JvmField val bytesSent: String,
    @JvmField val bytesReceived: String,
    @JvmField val durationMs: String,
    @JvmField val packetsSent: String,
    @JvmField val packetsReceived: String,
    @JvmField val latencyMs: String,
    @JvmField val status: String
)
