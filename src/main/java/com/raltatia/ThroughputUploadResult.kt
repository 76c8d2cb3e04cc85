/*
 * Holds one upload throughput outcome: its speeds, server, size and status, plus optional
 * diagnostics, timing, byte and event strings that may be null. The six getters supply the shared
 * JSON fields, and fillJson merges the mapper's object into the given one.
 */
package com.raltatia

import org.json.JSONObject

/** The result of a THROUGHPUT_UPLOAD task. */
class ThroughputUploadResult(
    @JvmField val dataEndpoint: String,
    @JvmField val timeOfResult: Long,
    @JvmField val id: Long,
    @JvmField val taskName: String,
    @JvmField val taskId: Long,
    @JvmField val jobType: String,
    @JvmField val uploadSpeed: Double,
    @JvmField val uploadSpeedBytesOnly: Double,
    @JvmField val testServer: String,
    @JvmField val testServerTimestamp: Long,
    @JvmField val testSize: Long,
    @JvmField val testStatus: Int,
    @JvmField val dnsLookupTime: Int,
    @JvmField val ttfa: Int,
    @JvmField val awsDiagnostics: String?,
    @JvmField val awsEdgeLocation: String?,
    @JvmField val times: String?,
    @JvmField val cumulativeBytes: String?,
    @JvmField val events: String?
) : TaskResultBase() {
    /**
     * The constructor takes dataEndpoint, timeOfResult and id first, unlike the other results, so
     * positional callers must follow this order.
     */
    override fun getId(): Long = id
    override fun getTaskId(): Long = taskId
    override fun getTaskName(): String = taskName
    override fun getJobType(): String = jobType
    override fun getDataEndpoint(): String = dataEndpoint
    override fun getTimeOfResult(): Long = timeOfResult

    override fun fillJson(jSONObject: JSONObject) {
        fillFrom(jSONObject, ThroughputUploadJsonMapper().toJsonObject(this))
    }
}
