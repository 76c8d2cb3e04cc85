package com.raltatia

/** One throughput measurement as a task reports it. */
class ThroughputMeasurement(
    @JvmField val taskName: String,
    @JvmField val jobName: String,
    @JvmField val measurementType: String,
    @JvmField val networkGeneration: NetworkGeneration?,
    @JvmField val timestamp: Long,
    @JvmField val serverAddress: String,
    @JvmField val connectionType: String,
    @JvmField val bytesSent: Long,
    @JvmField val bytesReceived: Long,
    @JvmField val durationMs: Long,
    @JvmField val packetsSent: Long,
    @JvmField val packetsReceived: Long,
    @JvmField val latencyMs: Long,
    @JvmField val status: String
)
