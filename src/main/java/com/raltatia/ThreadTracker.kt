package com.raltatia

import java.util.Collections

/**
 * Knows which threads are busy with network work at the moment.
 */
class ThreadTracker {
    private val running: MutableSet<Thread> = Collections.synchronizedSet(LinkedHashSet())

    fun markRunning(thread: Thread) {
        running.add(thread)
    }

    fun markIdle(thread: Thread) {
        running.remove(thread)
    }
}
