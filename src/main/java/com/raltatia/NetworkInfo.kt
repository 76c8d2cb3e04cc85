/*
 * Carries one stored IP-address result and exposes its six shared fields through the overridden
 * getters, which TaskResultJsonMapper.toJsonObject reads; publicIp and localIps may be null.
 */
package com.raltatia

import org.json.JSONObject

/** The device's public and local IP addresses, as a PUBLIC_IP or FLUSH_CONNECTION_INFO result. */
class NetworkInfo(
    @JvmField val id: Long,
    @JvmField val timeOfResult: Long,
    @JvmField val taskName: String,
    @JvmField val jobType: String,
    @JvmField val dataEndpoint: String,
    @JvmField val taskId: Long,
    @JvmField val publicIp: String?,
    @JvmField val localIps: String?
) : TaskResultBase() {
    override fun getId(): Long = id
    override fun getTaskId(): Long = taskId
    override fun getTaskName(): String = taskName
    override fun getJobType(): String = jobType
    override fun getDataEndpoint(): String = dataEndpoint
    override fun getTimeOfResult(): Long = timeOfResult

    /**
     * Every key NetworkInfoSerializer returns is put into jSONObject, replacing any same-named key
     * already there.
     */
    override fun fillJson(jSONObject: JSONObject) {
        fillFrom(jSONObject, NetworkInfoSerializer().toJson(this))
    }
}
