/*
 * Holds one upload speed test outcome: raw, trimmed and buffered speeds, file size, thread count
 * and server identity. uploadLastTime and the size, time and event lists are allowed to be null.
 * The six getters supply the shared fields, and fillJson merges the parser's JSON into a given
 * object.
 */
package com.raltatia

import org.json.JSONObject

/** The result of an UPLOAD_SPEED task. */
class UploadSpeedResult(
    @JvmField val id: Long,
    @JvmField val taskId: Long,
    @JvmField val taskName: String,
    @JvmField val jobType: String,
    @JvmField val timeOfResult: Long,
    @JvmField val dataEndpoint: String,
    @JvmField val uploadTimeResponse: Long,
    @JvmField val uploadSpeed: Long,
    @JvmField val trimmedUploadSpeed: Long,
    @JvmField val uploadFileSize: Long,
    @JvmField val uploadLastTime: Long?,
    @JvmField val uploadFileSizes: String?,
    @JvmField val uploadTimes: String?,
    @JvmField val uploadIp: String,
    @JvmField val uploadHost: String,
    @JvmField val uploadThreadCount: Int,
    @JvmField val uploadCdnName: String,
    @JvmField val uploadUnreliability: Int,
    @JvmField val uploadEvents: String?,
    @JvmField val uploadMonitorType: Int,
    @JvmField val uploadSpeedBuffer: Long,
    @JvmField val uploadTrimmedSpeedBuffer: Long,
    @JvmField val uploadTestDuration: Long
) : TaskResultBase() {
    override fun getId(): Long = id
    override fun getTaskId(): Long = taskId
    override fun getTaskName(): String = taskName
    override fun getJobType(): String = jobType
    override fun getDataEndpoint(): String = dataEndpoint
    override fun getTimeOfResult(): Long = timeOfResult

    /**
     * Keys from UploadResultParser's object overwrite same-named keys already in jSONObject; keys
     * it lacks are left as they were.
     */
    override fun fillJson(jSONObject: JSONObject) {
        fillFrom(jSONObject, UploadResultParser().toJsonObject(this))
    }
}
