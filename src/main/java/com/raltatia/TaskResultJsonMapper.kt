package com.raltatia

import org.json.JSONObject

/**
 * Maps one kind of task result to and from JSON. The six fields every result shares are written
 * and read here, under the keys [TaskResultBase.toJson] uses; subclasses add their own.
 */
abstract class TaskResultJsonMapper {
    abstract fun fromJson(obj: Any?): Any?

    abstract fun toJson(obj: Any?): Any?

    fun parseBase(json: JSONObject): Fields = Fields(
        json.getLong("id"), json.getLong("task_id"), json.getString("task_name"),
        json.getString("job_type"), json.getString("data_endpoint"), json.getLong("time_of_result")
    )

    open fun toJsonObject(result: TaskResultBase): JSONObject {
        val json = JSONObject()
        json.put("id", result.getId())
        json.put("task_id", result.getTaskId())
        json.put("task_name", result.getTaskName())
        json.put("job_type", result.getJobType())
        json.put("data_endpoint", result.getDataEndpoint())
        json.put("time_of_result", result.getTimeOfResult())
        return json
    }

    /** The shared fields of a result read back from JSON. */
    class Fields(
        @JvmField val id: Long,
        @JvmField val taskId: Long,
        @JvmField val taskName: String,
        @JvmField val jobType: String,
        @JvmField val dataEndpoint: String,
        @JvmField val timeOfResult: Long
    )
}
