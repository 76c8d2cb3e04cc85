/*
 * Checks that EventTimeoutScheduler debounces connectivity events on a real thread pool: each
 * resetTimeout restarts the wait, and the listener fires once after the last reset.
 */
package com.raltatia

import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EventTimeoutSchedulerTest {

    @Test
    fun aConnectivityEventFiresOnceFourSecondsAfterItsLastReset() {
        val scheduler = EventTimeoutScheduler(ThreadPoolExecutor(2, 4, 1, TimeUnit.SECONDS, LinkedBlockingQueue()))
        val fired = AtomicInteger()
        val done = CountDownLatch(1)
        scheduler.setConnectionListener(object : TimeoutListener {
            override fun onTimeout() {
                fired.incrementAndGet()
                done.countDown()
            }
        })
        val start = System.nanoTime()
        scheduler.resetTimeout(ConnectivityEvent.CONNECTION)
        Thread.sleep(1000)
        // This second reset, about one second in, restarts the countdown, so the listener should
        // fire near 1000 + 4000 = 5000 ms. The 4900 ms bound below allows for timer jitter while
        // still failing if the first reset had fired on its own at about 4000 ms.
        scheduler.resetTimeout(ConnectivityEvent.CONNECTION)

        assertTrue(done.await(8, TimeUnit.SECONDS))
        val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        assertTrue("fired after $elapsedMs ms", elapsedMs >= 4900)
        // The short pause gives any extra firing time to show up before the count is checked.
        Thread.sleep(300)
        assertEquals(1, fired.get())
        // The stored future is cleared once it has fired.
        assertEquals(null, scheduler.connectionFuture)
    }
}
