/*
 * Sends feedback and daily report requests to one configured host. Feedback goes through evaluate,
 * which times a FeedbackRequest and wraps its Boolean outcome as a BatchEvent or an error state,
 * and evaluateThen runs a further step only on success. Report uploads serialize their data and
 * all go through postDailyComments, which encrypts the payload and posts it over HTTPS via
 * HttpRequestCoroutine. Every upload derives its client from one lazily built OkHttpClient and
 * adds a per-call interceptor that records the content length.
 */
package com.calldorado.lookup.fetch

import com.calldorado.lookup.cache.LookupJson
import com.calldorado.lookup.cache6.BaseEvent
import com.calldorado.lookup.cache6.BatchEvent
import com.calldorado.lookup.cache6.ErrorEvent
import com.calldorado.lookup.cache6.newErrorState
import com.calldorado.lookup.config.sync.SyncConfig
import com.calldorado.lookup.config3.LookupCodec
import com.calldorado.lookup.crypto.AppIdProvider
import com.calldorado.lookup.crypto.ConfigProvider
import com.calldorado.lookup.crypto.DailyInitCuProvider
import com.calldorado.lookup.crypto.DailyInitOsProvider
import com.calldorado.lookup.crypto.Key1156Provider
import com.calldorado.lookup.crypto.Observer
import com.calldorado.lookup.crypto.RequestEncryptor
import com.calldorado.lookup.crypto.RequestSource
import com.calldorado.lookup.crypto.RestrictionState
import com.calldorado.lookup.db.EncryptedPayload
import com.calldorado.lookup.db.Tagged
import com.calldorado.lookup.error.ContentLengthInterceptor
import com.calldorado.lookup.fetch.feedback.Accepted
import com.calldorado.lookup.fetch.feedback.Confirmed
import com.calldorado.lookup.fetch.feedback.FeedbackRequest
import com.calldorado.lookup.fetch.feedback.FeedbackType
import com.calldorado.lookup.fetch.feedback.Negative
import com.calldorado.lookup.fetch.feedback.Positive
import com.calldorado.lookup.fetch.feedback.Rejected
import com.calldorado.lookup.network.callback.HttpRequestCoroutine
import com.calldorado.lookup.report.DeviceReport
import com.calldorado.lookup.request2.CachedItems
import com.calldorado.lookup.serialization.serializeBatchToString
import kotlin.jvm.internal.Ref
import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class LookupApiClient(private val appInfo: SyncConfig, private val apiConfig: Observer, private val tokenProvider: () -> String?, private val deviceIdProvider: () -> String, private val keyProvider: () -> String, private val host: String, private val errorHandler: (Throwable) -> Unit) : Tagged {

    /**
     * Built once per instance on first use, then reused as the base for every per-request client.
     */
    private val httpClient: OkHttpClient by lazy(HttpClientFactory(this))

    suspend fun evaluate(type: FeedbackType): BaseEvent {
        // Positive, Confirmed and Accepted send active true, while Rejected and Negative send
        // false; the when covers all five types.
        val active = when (type) {
            Positive, Confirmed, Accepted -> true
            Rejected, Negative -> false
        }
        val request = FeedbackRequest(type = type, active = active)
        val start = System.currentTimeMillis()
        // Elapsed time covers only this send, so a slow host shows up in the event's duration.
        val result = request.send(host)
        val elapsed = System.currentTimeMillis() - start
        return if (result) {
            // On success the first argument is result.toString(), which is always "true" in this
            // branch.
            BatchEvent(
                result.toString(),
                0L,
                System.currentTimeMillis(),
                host,
                elapsed,
                emptySet(),
            )
        } else {
            // A false send becomes an error state carrying a bare IllegalStateException, with the
            // same host and elapsed values.
            newErrorState(
                0L,
                IllegalStateException(),
                System.currentTimeMillis(),
                host,
                elapsed,
            )
        }
    }

    /**
     * Short-circuits on failure: an ErrorEvent is returned as is, and next runs only after a
     * BatchEvent.
     */
    suspend fun evaluateThen(type: FeedbackType, next: suspend (FeedbackType) -> BaseEvent): BaseEvent {
        val event = evaluate(type = type)
        return when (event) {
            is ErrorEvent -> (event)
            is BatchEvent -> next(type)
        }
    }

    suspend fun sendFeedbackSummary(report: DeviceReport): BaseEvent {
        val noData = LookupCodec.decodeString("data_not_found")
        val eventName = LookupCodec.decodeString("feedback_summary")
        val payload = LookupJson.fetchJsonString(report)
        // The literal path and the decoded event name are separate arguments, so the URL segment
        // does not depend on the codec.
        return postDailyComments(eventName, "feedback_summary", payload, noData, params = emptyMap())
    }

    suspend fun sendLastRunTimestamp(report: CachedItems): BaseEvent {
        val noData = LookupCodec.decodeString("data_not_found")
        val eventName = LookupCodec.decodeString("dau_timestamp_of_last_run")
        val payload = serializeBatchToString(report)
        return postDailyComments(eventName, "dau_timestamp_of_last_run", payload, noData, params = emptyMap())
    }

    suspend fun postDailyComments(eventName: String, path: String, payload: String, noData: String, headers: Map<String, String> = emptyMap(), params: Map<String, String>, restrictedDns: Dns? = null): BaseEvent {
        // KeyLookupLambda gets this client, so key lookup during encryption can reach back into
        // this instance.
        val requestSource = RequestSource(KeyLookupLambda(this), AppIdProvider, RestrictionState, ConfigProvider, Key1156Provider, DailyInitCuProvider, DailyInitOsProvider)
        val encryptedData: EncryptedPayload = RequestEncryptor.buildRequest(
            requestSource,
            apiConfig,
            noData,
            keyProvider(),
            eventName,
            payload,
            params
        )
        // The path becomes one segment, so a slash inside it is encoded and does not split the
        // URL.
        val url = HttpUrl.Builder().scheme("https").host(host).addPathSegment(path).build().toString()
        val mediaType = LookupCodec.decodeString("daily_comments").toMediaTypeOrNull()
        // Falls back to the older create(MediaType, String) overload when the newer one is unavailable at runtime.
        val body = try {
            // The encrypted body text is taken from keyAlias, not from payload.
            encryptedData.keyAlias.toRequestBody(mediaType)
        } catch (e: Throwable) {
            RequestBody.create(mediaType, encryptedData.keyAlias)
        }
        val requestBuilder = Request.Builder().url(url).post(body)
        // On duplicate keys the encrypted payload's headers win over the caller's, because the
        // right-hand map wins in Map plus.
        val finalHeaderMap = headers + encryptedData.headers
        finalHeaderMap.forEach { (key, value) -> HeaderAdder.invoke(requestBuilder, key, value) }
        // One LongRef is shared by the interceptor, which writes it, and the supplier handed to
        // the request, which reads it.
        val contentLength = Ref.LongRef()
        val contentLengthSupplier = ContentLengthSupplier(contentLength)
        // newBuilder keeps the shared client unchanged, so this interceptor applies to this call
        // only.
        val clientBuilder = httpClient.newBuilder().addInterceptor(ContentLengthInterceptor(ContentLengthRecorder(contentLength)))
        // With restrictedDns null the client keeps the shared client's DNS resolver.
        val client = restrictedDns?.let { clientBuilder.dns(it).build() } ?: clientBuilder.build()
        val request = requestBuilder.build()
        val responseHandler = ResponseHandler(encryptedData, this)
        return kotlinx.coroutines.p0.e(HttpRequestCoroutine(url, contentLengthSupplier, responseHandler, client, request, null))
    }
}
