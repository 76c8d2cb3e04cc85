/*
 * Runs ThroughputSampler against one host at a time and checks the samples and the event log it
 * produces. The sample helper starts the sampler and waits up to ten seconds for onComplete;
 * stop() then returns the log as a JSON array string. A reachable stub yields non-negative latency
 * samples, while a refused port yields negative ones and one folded EXCEPTION entry.
 */
package com.raltatia

import android.app.Application
import com.raltatia.server.MeasurementServerStub
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class ThroughputSamplerTest {

    private fun sample(url: String): Pair<List<Float>, String> {
        val log = EventLog()
        // One host per run; the tests below expect three samples from it.
        val sampler = ThroughputSampler(1L, 0, SamplerConfig(listOf(HostConfig(url, "host")), 3, 10L, 1000), log, null, null)
        val done = CountDownLatch(1)
        sampler.listener = object : ThroughputSampler.SamplerListener {
            override fun onComplete() = done.countDown()
            override fun onError(exception: Exception) {}
        }
        sampler.start()
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // single() requires exactly one per-host entry, which the cast then reads as a Holder.
        val holder = sampler.samples.single() as HostSamples.Holder
        return holder.samples.toList() to sampler.stop()
    }

    @Test
    fun latencyIsSampledByHeadRequestsAndTcpConnects() {
        MeasurementServerStub(0).use { server ->
            val (head, headLog) = sample(server.baseUrl() + "/latency")
            assertEquals(3, head.size)
            assertTrue(head.toString(), head.all { it >= 0f && it < 1000f })
            // Three samples and three requests: each sample made exactly one request to the stub.
            assertEquals(3, server.requestCount())
            val names = JSONArray(headLog).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }
            // A full run logs START, one thread start and finish, FINISH, and then STOP from the
            // stop() call.
            assertEquals(listOf("START", "THREAD_STARTED", "THREAD_FINISHED", "FINISH", "STOP"), names)

            // An https host is timed by a TCP connect only.
            val (tcp, _) = sample(server.baseUrl().replace("http:", "https:") + "/")
            assertEquals(3, tcp.size)
            assertTrue(tcp.toString(), tcp.all { it >= 0f })
        }
    }

    @Test
    fun aHostThatRefusesGivesFailedSamplesAndTheErrorIsLogged() {
        val port = ServerSocket(0).use { it.localPort }
        val (samples, log) = sample("http://127.0.0.1:$port/")
        assertEquals(3, samples.size)
        // Failed samples are marked by negative values.
        assertTrue(samples.all { it < 0f })
        val events = JSONArray(log)
        val exception = (0 until events.length()).map { events.getJSONObject(it) }.single { it.getString("name") == "EXCEPTION" }
        // The three identical connection errors fold into one EXCEPTION entry with count 3, as
        // EventLog folds consecutive repeats.
        assertEquals(3, exception.getInt("count"))
    }
}
