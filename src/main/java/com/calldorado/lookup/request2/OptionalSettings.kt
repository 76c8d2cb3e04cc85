/*
 * Turns nullable optional settings into a ScheduleConfig, filling missing values with fixed
 * defaults.
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.settings2.ScheduleConfig

data class OptionalSettings(
    val enabled: Boolean?,
    val timeoutMillis: Long?,
    val maxRetries: Int?,
    val sizeLimit: Long?,
    val fallbackEnabled: Boolean?,
    val debugMode: Boolean?
) {
    /**
     * For example, all-null settings give enabled true, fallbackEnabled true, maxRetries 10 and
     * sizeLimit 10283.
     */
    fun toConfig(): ScheduleConfig = ScheduleConfig(
        enabled = enabled ?: true,
        timeoutMillis = timeoutMillis ?: 47380161L,
        fallbackEnabled = fallbackEnabled ?: true,
        maxRetries = maxRetries ?: 10,
        sizeLimit = sizeLimit ?: (10000 + 283L),
        debugMode = false
    )
}
