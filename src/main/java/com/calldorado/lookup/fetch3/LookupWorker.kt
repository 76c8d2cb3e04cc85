/*
 * Runs LookupSourceFetch over the manager's data source as the block of coroutineScope, so this
 * call suspends until that block and any child coroutines it starts have finished; the signal
 * reaches it wrapped in a SignalAction.
 */
package com.calldorado.lookup.fetch3

import com.calldorado.lookup.process.flow.LookupSourceFetch
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

suspend fun LookupWorker(manager : LookupManager , signal : CompletableDeferred<Unit>) {
    coroutineScope (LookupSourceFetch (manager.dataSource , SignalAction (signal) , null))
}
