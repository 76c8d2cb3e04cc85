/*
 * Sends a byte array to a URL as an HTTPS POST and reports the outcome to the listener set through
 * setListener. upload writes the body in 4096-byte chunks with progress callbacks, then reads the
 * response code to complete the exchange and reports Success. Socket, timeout, connect and SSL
 * failures retry by calling upload again with attempt + 1 until attempt equals 3, and then report
 * ConnectionFailed. Unknown-host and no-route failures report ConnectionFailed at once, and any
 * other exception reports Failed. The thread tracker marks the calling thread running for the span
 * of each call.
 */
package com.raltatia

import java.io.BufferedOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException

/**
 * Is responsible for network communication for safe results data delivery.
 */
class HttpDataUploader constructor(
    val threadTracker: ThreadTracker,
    val logger: Logger
) : DataUploader {

    /**
     * Null until setListener is called; every onProgress and onResult call is skipped while it is
     * null.
     */
    var uploadListener: DataUploader.Listener? = null

    /**
     * Is responsible for network communication for safe results data delivery.
     *
     * @param url url to submit data
     * @param data result data
     * @param headers HTTP headers
     * @param attempt current attempt number
     */
    @Suppress("NestedBlockDepth")
    override fun upload(url: String, data: ByteArray, headers: Map<String, String>, attempt: Int) {
        var result: UploadResult
        try {
            // Each recursive retry marks the same thread running again, and its finally marks it
            // idle before control returns to the outer call, whose finally marks it idle once
            // more.
            threadTracker.markRunning(Thread.currentThread())
            // The cast limits this to https URLs; a connection of another type throws
            // ClassCastException, which is reported as Failed and logged.
            val connection: HttpsURLConnection = URL(url).openConnection() as HttpsURLConnection
            connection.requestMethod = HTTP_POST
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.doOutput = true
            connection.doInput = true
            connection.useCaches = false

            headers.forEach { (key, value) -> connection.setRequestProperty(key, value)
            }

            val outputStream = BufferedOutputStream(connection.outputStream)
            outputStream.use { outStream ->
                if (data.size < BUFFER_SIZE) {
                    outStream.write(data, 0, data.size)
                    outStream.flush()
                    uploadListener?.onProgress(data.size, data.size)
                } else {
                    // For a 10000-byte body the loop runs at i = 0, 4096 and 8192. On the last
                    // pass offset is 12288, past the end, so it writes 10000 - 8192 = 1808 bytes,
                    // and progress reads 4096, 8192, then 10000.
                    for (i in data.indices step BUFFER_SIZE) {
                        val offset = i + BUFFER_SIZE
                        val writeCount = if (offset <= data.size) BUFFER_SIZE else data.size - i

                        outStream.write(data, i, writeCount)
                        outStream.flush()

                        uploadListener?.onProgress(i + writeCount, data.size)
                    }
                }
            }
            // Reading responseCode makes the connection finish the request and wait for the
            // server's reply. The value itself is not used, so Success depends only on no
            // exception being thrown.
            connection.responseCode
            connection.disconnect()

            result = UploadResult.Success()
            uploadListener?.onResult(result)
        } catch (se: SocketException) {
            // IOException: Socket closed, connection broken etc.
            if (attempt == 3) {
                result = UploadResult.ConnectionFailed
                uploadListener?.onResult(result)
                return
            }
            // Retry by recursion adds one stack frame per attempt; the listener gets a single
            // onResult, from whichever call ends the chain.
            upload(url, data, headers, attempt + 1)
        } catch (se: SocketTimeoutException) {
            if (attempt == 3) {
                result = UploadResult.ConnectionFailed
                uploadListener?.onResult(result)
                return
            }
            upload(url, data, headers, attempt + 1)
        } catch (hse: UnknownHostException) {
            // Not retried: the failure is reported on the first attempt.
            result = UploadResult.ConnectionFailed
            uploadListener?.onResult(result)
        } catch (nrtf: NoRouteToHostException) {
            // IOException: No route found to a specific host.
            result = UploadResult.ConnectionFailed
            uploadListener?.onResult(result)
        } catch (ce: ConnectException) {
            if (attempt == 3) {
                result = UploadResult.ConnectionFailed
                uploadListener?.onResult(result)
                return
            }
            upload(url, data, headers, attempt + 1)
        } catch (ssle: SSLException) {
            // IOException: Could not establish an SSL session with a remote host.
            if (attempt == 3) {
                result = UploadResult.ConnectionFailed
                uploadListener?.onResult(result)
                return
            }
            upload(url, data, headers, attempt + 1)
        } catch (e: Exception) {
            result = UploadResult.Failed(e)
            uploadListener?.onResult(result)

            // IOExceptions still reach the listener as Failed, but only other errors are passed to
            // the logger.
            if (e !is IOException) {
                logger.log("Upload failed due to an unhandled error", e)
            }
        } finally {
            threadTracker.markIdle(Thread.currentThread())
        }
    }

    /**
     * Provide a listener [DataUploader.Listener] that will be notified of the uploader events.
     */
    override fun setListener(listener: DataUploader.Listener) {
        uploadListener = listener
    }

    private companion object {
        const val HTTP_POST = "POST"
        const val BUFFER_SIZE = 4096
        const val TIMEOUT_MS = 60_000
    }
}
