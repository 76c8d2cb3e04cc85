package com.elnezo.cuebiqsdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.parsing.JsonParser
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.utils.logger.Logger
import com.elnezo.cuebiqsdk.utils.logger.internalLogger
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

/** Manifest meta-data naming the base URL of the SDK's server API. */
const val META_API_BASE_URL = "com.elnezo.cuebiqsdk.API_BASE_URL"

/** Manifest meta-data holding the publisher's app key. */
const val META_APP_KEY = "com.elnezo.cuebiqsdk.APP_KEY"

/**
 * What needs the app's Context: its storage and the beta-test logger.
 */
internal data class Contextual(
    val context: Context,
    val sdkStatusAccessor: SDKStatusAccessor,
    val betaTestModeLogger: () -> Logger
)

internal val arCurrentContextual = AtomicReference<Contextual?>(null)

internal val arCurrentInjected = AtomicReference<Global?>(null)

/** The shared runtime, built on first use. */
internal val current: Global
    get() = arCurrentInjected.get() ?: Global.standard().let {
        if (arCurrentInjected.compareAndSet(null, it)) it else arCurrentInjected.get()!!
    }

internal val currentContextual: Contextual
    get() = arCurrentContextual.get() ?: throw IllegalStateException("ElnezoSDK has no Context yet")

/** The one accessor of the stored status, on the Context of [currentContextual]. */
private val sdkStatusAccessor by lazy { SDKStatusAccessor({ currentContextual.context }, current.jsonParser()) }

/** Binds the SDK to the app's Context; a call with the same application keeps the bound one. */
internal fun initContextual(context: Context): Contextual {
    val appContext = context.applicationContext ?: context
    val bound = arCurrentContextual.get()
    if (bound?.context !== appContext) {
        arCurrentContextual.compareAndSet(bound, Contextual(appContext, sdkStatusAccessor, { internalLogger("SDK-beta") }))
    }
    return arCurrentContextual.get()!!
}

internal fun metaData(name: String): String? {
    val context = arCurrentContextual.get()?.context ?: return null
    return context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString(name)
}

internal fun localeProvider(): Locale = Locale.getDefault()

internal fun osVersionProvider(): Int = Build.VERSION.SDK_INT

internal fun timezoneProvider(): String = TimeZone.getDefault().id

internal fun phoneManufacturerProvider(): String = Build.MANUFACTURER ?: ""

internal fun phoneBrandProvider(): String = Build.BRAND ?: ""

internal fun phoneModelProvider(): String = Build.MODEL ?: ""

internal fun phoneProductNameProvider(): String = Build.PRODUCT ?: ""

internal fun defaultHeadersProvider(): Set<HttpHeader> =
    setOf(
        HttpHeader("Content-Type", "application/json"),
        HttpHeader("Accept", "application/json"),
        HttpHeader("Accept-Language", localeProvider().toLanguageTag()),
        HttpHeader("X-Elnezo-SDK-Version", current.elnezoSDKVersion()),
        HttpHeader("X-Elnezo-OS-Version", osVersionProvider().toString()),
        HttpHeader("X-Elnezo-Device", "${phoneManufacturerProvider()} ${phoneModelProvider()}")
    )

/** Read from the manifest meta-data on each call. */
internal fun apiBaseUrlProvider(): URL =
    URL(metaData(META_API_BASE_URL) ?: throw IllegalStateException("$META_API_BASE_URL is not set"))

private val jsonParser by lazy { JsonParser() }

internal fun jsonParserProvider(): JsonParser = jsonParser

internal fun dateProvider(): Date = Date()
