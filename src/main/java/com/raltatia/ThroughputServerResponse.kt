/*
 * Holds one UDP latency and jitter result, with counts, percentages, and per-packet timing lists
 * kept as Strings. The six overridden getters expose the shared fields that
 * TaskResultJsonMapper.toJsonObject writes under id, task_id and the other shared keys, and
 * fillJson merges the converter's JSON into a given object.
 */
package com.raltatia

import org.json.JSONObject

/** The result of a THROUGHPUT_SERVER_RESPONSE (UDP) task. */
class ThroughputServerResponse(
    @JvmField val id: Long,
    @JvmField val taskId: Long,
    @JvmField val taskName: String,
    @JvmField val dataEndpoint: String,
    @JvmField val timeOfResult: Long,
    @JvmField val jobType: String,
    @JvmField val minLatency: Double,
    @JvmField val maxLatency: Double,
    @JvmField val avgLatency: Double,
    @JvmField val minJitter: Double,
    @JvmField val maxJitter: Double,
    @JvmField val avgJitter: Double,
    @JvmField val packetsSent: Int,
    @JvmField val packetsDiscarded: Int,
    @JvmField val discardPercentage: Double,
    @JvmField val packetsLost: Int,
    @JvmField val lostPercentage: Double,
    @JvmField val testServer: String,
    @JvmField val numberOfPackets: Int,
    @JvmField val packetSize: Int,
    @JvmField val packetDelay: Int,
    @JvmField val testStatus: Int,
    @JvmField val dnsLookupTime: Int,
    @JvmField val sentTimes: String,
    @JvmField val receivedTimes: String,
    @JvmField val receivedPackets: String,
    @JvmField val events: String?
) : TaskResultBase() {
    override fun getId(): Long = id
    override fun getTaskId(): Long = taskId
    override fun getTaskName(): String = taskName
    override fun getJobType(): String = jobType
    override fun getDataEndpoint(): String = dataEndpoint
    override fun getTimeOfResult(): Long = timeOfResult

    /**
     * fillFrom copies every key the converter's object has, so a same-named key already in
     * jSONObject is overwritten; a new converter is built on each call.
     */
    override fun fillJson(jSONObject: JSONObject) {
        fillFrom(jSONObject, ThroughputServerResponseConverter().toJson(this))
    }
}
