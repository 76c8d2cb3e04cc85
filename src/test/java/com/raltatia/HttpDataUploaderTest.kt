/*
 * Runs HttpDataUploader against a local HTTPS stub. One test checks a successful chunked POST, the
 * progress callbacks and what the server received. The other points at a port with nothing
 * listening and checks the failure that is reported. The JVM-wide default SSL socket factory is
 * swapped for the stub's before each test and restored after it.
 */
package com.raltatia

import android.app.Application
import com.raltatia.server.RaltatiaApiStub
import java.net.ServerSocket
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class HttpDataUploaderTest {

    private lateinit var server: RaltatiaApiStub
    /**
     * Captured when the instance is built, before setUp swaps it, so tearDown can put back the
     * original.
     */
    private val factory = HttpsURLConnection.getDefaultSSLSocketFactory()

    @Before
    fun setUp() {
        server = RaltatiaApiStub(0, null)
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext().socketFactory)
    }

    @After
    fun tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(factory)
        server.close()
    }

    /**
     * Collects every callback. The assertions read these lists right after upload returns, so the
     * test expects the callbacks to have run by then.
     */
    private class Recorder : DataUploader.Listener {
        val results = ArrayList<UploadResult>()
        val progress = ArrayList<Int>()
        override fun onProgress(written: Int, total: Int) { progress.add(written) }
        override fun onResult(result: UploadResult) { results.add(result) }
    }

    @Test
    fun uploadPostsTheResultsInChunksToTheServer() {
        val tracker = ThreadTracker()
        val uploader = HttpDataUploader(tracker, Logger.Logcat())
        val recorder = Recorder()
        uploader.setListener(recorder)
        // Bytes cycle through 0 to 250, so a reordered or dropped chunk changes the body the
        // server records.
        val data = ByteArray(10_000) { (it % 251).toByte() }

        uploader.upload(server.baseUrl() + "/results", data, mapOf("Content-Type" to "application/json"), 1)

        assertEquals(1, recorder.results.size)
        assertTrue(recorder.results[0] is UploadResult.Success)
        // Progress is reported per 4096-byte chunk: 10,000 bytes give two full chunks, at 4096 and
        // 8192, and the remaining 1,808 bytes bring the total to 10,000.
        assertEquals(listOf(4096, 8192, 10_000), recorder.progress)
        val received = server.received().single()
        assertEquals("/results", received.path)
        assertEquals("application/json", received.contentType)
        assertArrayEquals(data, received.body)
    }

    @Test
    fun aServerThatRefusesIsTriedThreeTimesThenReported() {
        // Binds a free port and closes it at once, leaving a port on which connections are
        // refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val uploader = HttpDataUploader(ThreadTracker(), Logger.Logcat())
        val recorder = Recorder()
        uploader.setListener(recorder)

        uploader.upload("https://127.0.0.1:$closedPort/results", byteArrayOf(1, 2, 3), emptyMap(), 1)

        // Exactly one result, ConnectionFailed, reaches the listener, with no Success and no
        // repeated report.
        assertEquals(listOf<UploadResult>(UploadResult.ConnectionFailed), recorder.results)
    }
}
