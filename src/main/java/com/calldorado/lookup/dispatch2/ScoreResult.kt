package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.cache.CallerConfig

/** One row of the types table, a location fix; its key, app_alarm_max, is reported as the timeout. */
class ScoreResult(
    @JvmField val startTime: Long,
    @JvmField val endTime: Long,
    @JvmField val duration: Long,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val label: String,
    @JvmField val score: Double?,
    @JvmField val accuracy: Float?,
    @JvmField val distance: Float?,
    @JvmField val speed: Float?,
    @JvmField val bearing: Float?,
    @JvmField val valid: Boolean,
    @JvmField val provider: String
) : BaseRequest() {
    override val source: CallerConfig get() = DEFAULT_SERIALIZER

    override val timeoutMillis: Long get() = startTime

    companion object {
        @JvmField val DEFAULT_SERIALIZER = PlainSetting()
    }
}
