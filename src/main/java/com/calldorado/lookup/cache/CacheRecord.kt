/*
 * Abstract cache entry built on BaseRequest; subclasses supply start and end times, a tier, a
 * label and a descriptor.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.state.base.LookupResult
import com.calldorado.lookup.dispatch2.BaseRequest

abstract class CacheRecord : BaseRequest() {
    abstract val endTime: Long
    abstract val startTime: Long
    abstract fun getDescriptor(): LookupResult

    abstract val detail: Tier
    abstract val label: String

}
