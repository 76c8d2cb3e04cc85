/*
 * Supplies a fixed list of eight default or empty records, one per entry type, through a
 * parameterless function object that callers invoke like a lambda.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.cache.DetailedCacheRecord
import com.calldorado.lookup.cache.ProfileRecord
import com.calldorado.lookup.cache.SimpleCacheRecord
import com.calldorado.lookup.state.base.Networking
import com.calldorado.lookup.events.MultimediaEntity
import com.calldorado.lookup.events.RecentAction
import com.calldorado.lookup.events.core.InternalEntry
import com.calldorado.lookup.scan.bridge.EmendateEntity

internal object DefaultLookupFields : () -> List<Any> {
    /**
     * Each call builds a fresh list, but its elements are the same shared constants every time, in
     * the order shown.
     */
    override fun invoke(): List<Any> = listOf(
        InternalEntry.DEFAULT,
        Networking.DEFAULT,
        MultimediaEntity.DEFAULT,
        RecentAction.INSTANCE,
        SimpleCacheRecord.EMPTY,
        ProfileRecord.DEFAULT,
        EmendateEntity.DEFAULT,
        DetailedCacheRecord.EMPTY
    )
}
