/*
 * Carries one schedule entry as a BaseRequest, with its companion EmendateDatabase serving as the
 * request's source.
 */
package com.calldorado.lookup.dao2

import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.dao2.EmendateDatabase

internal data class ScheduleParams(
    val id: Long,
    val name: String?,
    val startTime: Long,
    val endpoint: String,
    val endTime: Long?,
    val reason: String,
    val interval: Long?,
    val enabled: Boolean?
) : BaseRequest() {
    /**
     * The timeout reported here is the id value itself.
     */
    override val timeoutMillis get() = id

    /**
     * Every instance reports the same shared companion object as its source.
     */
    override val source: EmendateDatabase<ScheduleParams> get() = Companion

    // Keeps the default object representation instead of the generated one.
    override fun toString(): String = super.toString()

    companion object : EmendateDatabase<ScheduleParams>()
}
