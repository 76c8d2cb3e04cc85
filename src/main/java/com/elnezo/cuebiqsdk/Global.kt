/*
 * Builds the SDK's shared environment as a record of provider functions: device and locale
 * details, version strings, HTTP clients, JSON parsing, time, randomness, logging and a background
 * runner. The companion's standard() wires one OkHttp client, one single-thread executor and two
 * loggers, and captures them in lambdas. Callers read each value by invoking its function, so time
 * and timezone values are fetched at each call.
 */
package com.elnezo.cuebiqsdk

import com.elnezo.cuebiqsdk.api.generic.AsyncRestClient
import com.elnezo.cuebiqsdk.api.generic.AsyncRestClientStandard
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.SyncRestClient
import com.elnezo.cuebiqsdk.api.generic.SyncRestClientStandard
import com.elnezo.cuebiqsdk.kotlinfeat.extension.millisToSeconds
import com.elnezo.cuebiqsdk.kotlinfeat.extension.toBase64
import com.elnezo.cuebiqsdk.parsing.JsonParser
import com.elnezo.cuebiqsdk.utils.GzipRequestInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import com.elnezo.cuebiqsdk.utils.logger.INTERNAL_LOG_LEVEL
import com.elnezo.cuebiqsdk.utils.logger.LogLevel
import com.elnezo.cuebiqsdk.utils.logger.Logger
import com.elnezo.cuebiqsdk.utils.logger.internalLogger
import com.elnezo.cuebiqsdk.utils.logger.publisherLogger
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlin.random.Random
import okhttp3.OkHttpClient

/**
 * Each field is a function rather than a value. copy() can therefore swap any single provider, and
 * isAtLeastAPI21 can also be reassigned in place.
 */
internal data class Global(
    val locale: () -> Locale,
    val osVersion: () -> Int,
    val elnezoSDKVersion: () -> String,
    val elnezoSDKURLNameVersion: () -> String,
    val timezone: () -> String,
    val timezoneOffset: () -> Long,
    val phoneManufacturer: () -> String,
    val phoneBrand: () -> String,
    val phoneModel: () -> String,
    val phoneProductName: () -> String,
    val defaultHeaders: () -> Set<HttpHeader>,
    val apiBaseUrl: () -> URL,
    val syncRestClient: () -> SyncRestClient,
    val asyncRestClient: () -> AsyncRestClient,
    val jsonParser: () -> JsonParser,
    val toBase64: (String) -> String,
    val date: () -> Date,
    val randomNumberBetween: (Int, Int) -> Int,
    val executeOperation: (() -> Unit) -> Unit,
    var isAtLeastAPI21: () -> Boolean,
    val publisherLogger: () -> Logger,
    val internalLogger: () -> Logger
){
    companion object {
        /**
         * True only when both holders return non-null from get().
         */
        internal fun isInitialized(): Boolean = arCurrentContextual.get() != null && arCurrentInjected.get() != null

        /**
         * Every call creates a new executor, HTTP client and loggers. Repeated calls do not share
         * them.
         */
        fun standard(): Global {
            // With a single thread, submitted operations run one at a time, in the order they were
            // submitted.
            val executor = Executors.newSingleThreadExecutor()

            // OkHttp runs application interceptors in the order they are added. The logging
            // interceptor therefore sees each request after GzipRequestInterceptor has passed it
            // on.
            val okHttpClientBuilder = OkHttpClient.Builder()
                .addInterceptor(GzipRequestInterceptor())
                .addInterceptor(
                    HttpLoggingInterceptor().apply {
                        // BODY logs headers and bodies of requests and responses. It is used for
                        // any internal log level except NONE.
                        level = if (INTERNAL_LOG_LEVEL == LogLevel.NONE) {
                            HttpLoggingInterceptor.Level.NONE
                        } else {
                            HttpLoggingInterceptor.Level.BODY
                        }
                    }
                )
            val client = okHttpClientBuilder.build()

            // Both wrappers share one client, and so share its connection pool and dispatcher.
            val sdkHttpClient = SyncRestClientStandard(client)
            val sdkHttpClientAsync = AsyncRestClientStandard(client)


            var tag = "SDK-debug"
            val logger = internalLogger(tag)
            var PUBTAG = "ElnezoSDK"
            val publisherLogger = publisherLogger(PUBTAG)

            // Lambdas such as { sdkHttpClient } return the same captured instance on every call.
            // randomNumberBetween includes min and excludes max: (1, 5) yields 1 to 4, and max ≤
            // min throws. executeOperation discards the Future returned by submit, so exceptions
            // thrown by the operation are not rethrown to the caller.
            return Global(
                locale = ::localeProvider,
                osVersion = ::osVersionProvider,
                elnezoSDKVersion = { "7.0.7" },
                elnezoSDKURLNameVersion = { "70007" },
                timezone = ::timezoneProvider,
                timezoneOffset = {
                    // raw offset is in milliseconds
                    val timezone = TimeZone.getDefault()
                    (timezone.rawOffset).millisToSeconds()
                },
                phoneManufacturer = ::phoneManufacturerProvider,
                phoneBrand = ::phoneBrandProvider,
                phoneModel = ::phoneModelProvider,
                phoneProductName = ::phoneProductNameProvider,
                defaultHeaders = ::defaultHeadersProvider,
                apiBaseUrl = ::apiBaseUrlProvider,
                syncRestClient = { sdkHttpClient },
                asyncRestClient = { sdkHttpClientAsync },
                jsonParser = ::jsonParserProvider,
                toBase64 = { String -> String.toBase64() }, // using Kotlin Extension
                date = ::dateProvider,
                randomNumberBetween = { min, max -> Random.nextInt(min, max) },
                executeOperation = { operation ->
                    executor.submit(
                        Runnable(operation)
                    )
                },
                isAtLeastAPI21 = { true },
                publisherLogger = { publisherLogger },
                internalLogger = { logger }
            )
        }
    }
}
