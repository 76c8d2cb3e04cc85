package com.calldorado.lookup.state.model

import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.dispatch2.BaseRequest

/** One row of the caller table. */
class CallerEntity(
    @JvmField val id: Long,
    @JvmField val callerId: Long,
    @JvmField var appDau: Long,
    @JvmField var callerTel: Boolean,
    @JvmField val appSession: String
) : BaseRequest() {
    override val timeoutMillis: Long get() = id

    override val source: CallerConfig get() = TABLE

    companion object { val TABLE = CachedResult() }
}
