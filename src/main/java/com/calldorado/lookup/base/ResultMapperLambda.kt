/*
 * Exposes textOf as a reusable function object that maps a CacheRecord to its text.
 */
package com.calldorado.lookup.base

import com.calldorado.lookup.cache.CacheRecord
import com.calldorado.lookup.events.textOf

object ResultMapperLambda : Function1<CacheRecord, String> {

    override fun invoke(cacheRecord: CacheRecord): String = textOf(cacheRecord)
}
