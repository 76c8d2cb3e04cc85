/*
 * Drains the owner's event channel and starts one reminder-processing job per entry on the owner's
 * managed scope, so entries are processed concurrently rather than one after another.
 */
package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.config.CaptureEntry
import com.calldorado.lookup.coroutines.CompositeBase
import com.calldorado.lookup.dispatch2.reminder.ReminderProcessor
import kotlin.coroutines.EmptyCoroutineContext

class EntryCollector(private val owner: SessionCloser) {
    suspend fun collect() {
        val iterator = owner.channel.channel.iterator()
        // Loops until the iterator reports no further entries; cancelling the owner's channel on
        // shutdown ends this loop.
        while (iterator.hasNext()) {
            val entry = iterator.next() as CaptureEntry
            val composite = entry as CompositeBase
            // Each entry is handled in its own job on the owner's scope.
            owner.closeable.launchWithContext(EmptyCoroutineContext) { ReminderProcessor.process(composite, owner) }
        }
    }
}
