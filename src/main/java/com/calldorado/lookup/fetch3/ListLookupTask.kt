/*
 * Hands a whole list of cache records, together with the timeout, to the manager's submitBatch in
 * one call.
 */
package com.calldorado.lookup.fetch3

import com.calldorado.lookup.cache.CacheRecord

suspend fun ListLookupTask(manager : LookupManager , records : kotlin.collections.List<CacheRecord> , timeoutMillis : kotlin.Long) {
    manager.submitBatch (records , timeoutMillis)
}
