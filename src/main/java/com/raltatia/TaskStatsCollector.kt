/*
 * Holds one task's settings together with a byte-count baseline and timing markers, and gives it
 * value equality over a chosen subset of that state. The baseline is read from the cell signal
 * reader once, at construction. The start, end, last-sample time and last byte-count fields all
 * start at -1. Two collectors count as equal, and hash alike, when their providers, task id,
 * flags, sample rate, baseline, start time and last byte count all match.
 */
package com.raltatia

class TaskStatsCollector(
    private val cellSignalReader: CellSignalReader,
    private val trafficStatsProvider: TrafficStatsProvider,
    private val clock: NetworkRequestFactory,
    private val networkTypeSource: NetworkTypeSource,
    private val taskId: String,
    private val foreground: Boolean,
    private val sampleRate: Int,
    private val logEnabled: Boolean
) {
    private var initialRx: Int = 0
    private var startTime: Long = -1
    private var endTime: Long = -1
    private var lastTime: Long = -1
    private var lastBytes: Long = -1

    init {
        this.initialRx = cellSignalReader.getNetworkType()
    }

    /**
     * Equality leaves out cellSignalReader, networkTypeSource, endTime and lastTime, so collectors
     * that differ only in those fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this.javaClass != other?.javaClass) return false

        other as TaskStatsCollector

        if (trafficStatsProvider != other.trafficStatsProvider) return false
        if (clock != other.clock) return false
        if (taskId != other.taskId) return false
        if (foreground != other.foreground) return false
        if (sampleRate != other.sampleRate) return false
        if (initialRx != other.initialRx) return false
        if (startTime != other.startTime) return false
        if (lastBytes != other.lastBytes) return false
        if (logEnabled != other.logEnabled) return false

        return true
    }

    /**
     * Mixes in exactly the fields that equals compares, folding each one in with the usual
     * multiply-by-31 step, so equal collectors get equal hashes; change this and equals together.
     */
    override fun hashCode(): Int {
        var result = trafficStatsProvider.hashCode()
        result = 31 * result + clock.hashCode()
        result = 31 * result + taskId.hashCode()
        result = 31 * result + foreground.hashCode()
        result = 31 * result + sampleRate
        result = 31 * result + initialRx
        result = 31 * result + startTime.hashCode()
        result = 31 * result + lastBytes.hashCode()
        result = 31 * result + logEnabled.hashCode()
        return result
    }
}
