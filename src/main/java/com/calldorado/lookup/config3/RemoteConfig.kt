/*
 * RemoteConfig holds optional remote values and turns them into a TimeRange, using fixed defaults
 * for any that are missing.
 */
package com.calldorado.lookup.config3

import com.calldorado.lookup.state.key.TimeRange

/** Remote configuration wrapper */
data class RemoteConfig(
    val enabled: Boolean?,
    val timeoutMillis: Long?,
    val maxAgeMillis: Long?
) {
    fun toSettings(): TimeRange {
        // Each null field falls back to its own constant, and enabled defaults to true, so a
        // missing value never turns the range off.
        return TimeRange(
            enabled = this.enabled ?: true,
            timeoutMillis = this.timeoutMillis ?: -86L,
            maxAgeMillis = this.maxAgeMillis ?: 174827075L
        )
    }

    override fun toString(): String = super.toString()
}
