package com.raltatia

/** One stored task result, a row of [JobResultTable]; data holds the result as JSON text. */
data class JobResult(
    @JvmField val id: Long,
    @JvmField val taskId: Long,
    @JvmField val taskName: String,
    @JvmField val jobType: String,
    @JvmField val timeInMillis: Long,
    @JvmField val data: String
)
