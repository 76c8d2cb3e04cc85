/*
 * Submits one record as a single-element list through submitBatch with the given timeout.
 */
package com.calldorado.lookup.fetch3

import com.calldorado.lookup.cache.CacheRecord

suspend fun SingleLookupTask(manager : LookupManager , record : CacheRecord , timeoutMillis : kotlin.Long) {
    manager.submitBatch (listOf(record) , timeoutMillis)
}
