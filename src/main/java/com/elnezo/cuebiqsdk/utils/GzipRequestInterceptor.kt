/*
 * An OkHttp interceptor that replaces each request body with a stream gzip-compressed as it is
 * written. The request gets a Content-Encoding header to match.
 */
package com.elnezo.cuebiqsdk.utils

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * Compresses each request body with gzip and marks it with Content-Encoding.
 */
class GzipRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val body = original.body
        // Requests with no body pass through unchanged. So do requests that already carry a
        // Content-Encoding, so a body is never compressed twice.
        if (body == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original)
        }
        val compressed = original.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(original.method, gzip(body))
            .build()
        return chain.proceed(compressed)
    }

    private fun gzip(body: RequestBody) = object : RequestBody() {
        override fun contentType(): MediaType? = body.contentType()

        // The compressed size is unknown in advance, and -1 tells OkHttp so; the body is then sent
        // chunked.
        override fun contentLength(): Long = -1

        override fun writeTo(sink: BufferedSink) {
            val gzipSink = GzipSink(sink).buffer()
            body.writeTo(gzipSink)
            // Closing finishes the gzip stream and writes its trailer; without it the server gets
            // a truncated body.
            gzipSink.close()
        }
    }
}
