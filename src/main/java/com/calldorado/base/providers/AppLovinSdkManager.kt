/*
 * Holds one process-wide AppLovin SDK instance, creates and initializes it on demand, and turns
 * MAX ad and error waterfalls into diagnostic strings. initialize creates the SDK once, with
 * privacy flags and optional retry settings. It then either runs the caller's callback at once or
 * queues it in pendingInitCallbacks until onSdkInitialized drains the queue. Loaders check
 * isInitialized before loading and use getSdk to build ad objects, so getSdk returns null until
 * initialize has run. Text stored by setExtraInfo is added to every later describeAd result.
 */
package com.calldorado.base.providers

import android.content.Context
import android.content.pm.PackageManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.calldorado.base.logging.ClogLogger

object AppLovinSdkManager {

    private val logTag = "7.0_initializeAppLovin"
    /**
     * Null until the first initialize call and never reassigned after that, so settings passed on
     * later calls have no effect.
     */
    private var sdk: AppLovinSdk? = null
    private var extraInfo = ""

    /**
     * Callbacks waiting for initializeSdk to finish; one is added only while the SDK reports
     * itself uninitialized, and the list is emptied after each completion.
     */
    private val pendingInitCallbacks = ArrayList<() -> Unit>()

    fun getSdk(): AppLovinSdk? {
        return sdk
    }

    /**
     * Any exception during the manifest lookup, including a missing meta-data bundle, makes the
     * key null.
     */
    private fun readSdkKey(context: Context): String? {
        return try {
            val applicationInfo = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            applicationInfo.metaData.get("cdo.applovin.sdk.key").toString()
        }catch (e: Exception) {
            null
        }
    }

    private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        ClogLogger.debug(logTag, "Applovin initializeSdk returned")
        ClogLogger.debug(logTag, configuration.toString())

        // Queued callbacks run in the order initialize received them, and the list is then emptied
        // so a later completion does not run them again.
        for (cb in pendingInitCallbacks) {
            cb()
        }
        pendingInitCallbacks.clear()
    }

    /**
     * Builds name###testName###latency###extraInfo### followed by one
     * network...state...latency...detail entry per network response, with no separator between
     * entries; for example, waterfall W, test T, 120 ms and an empty extraInfo give
     * W###T###120###### before the first entry.
     */
    fun describeAd(ad: MaxAd?): String {
        if (ad != null) {
            return try {
                var adapterString = ""
                adapterString += ad.waterfall.name + "###"
                adapterString += ad.waterfall.testName + "###"
                adapterString += ad.waterfall.latencyMillis.toString() + "###"
                adapterString += "$extraInfo###"
                for (response in ad.waterfall.networkResponses) {
                    adapterString += response.mediatedNetwork.toString() + "..." +
                            response.adLoadState.toString() + "..." +
                            response.latencyMillis
                    adapterString += if (response.error != null) {
                        "..." + response.error
                    } else {
                        "...no errors"
                    }
                }
                adapterString
            }catch (e: Exception) {
                e.printStackTrace()
                "Could not generate string, error: " + e.message
            }
        }
        return "ad was null"
    }

    fun describeError(error: MaxError?): String {
        if (error != null) {
            return try {
                var adapterString = ""
                // Unlike describeAd, missing waterfall fields fall back to placeholder text, a
                // missing latency prints as null, extraInfo is left out, and a null waterfall adds
                // no response entries.
                adapterString += (error.waterfall?.name ?: "no waterfall") + "###"
                adapterString += (error.waterfall?.testName ?: "no waterfall") + "###"
                adapterString += error.waterfall?.latencyMillis.toString() + "###"
                for (response in error.waterfall?.networkResponses.orEmpty()) {
                    adapterString += response.mediatedNetwork.toString() + "..." +
                            response.adLoadState.toString() + "..." +
                            response.latencyMillis
                    adapterString += if (response.error != null) {
                        "..." + response.error
                    } else {
                        "...no errors"
                    }
                }
                adapterString
            } catch (e: Exception) {
                e.printStackTrace()
                "Could not generate string, error: " + e.message
            }
        }
        return "ad was null"
    }

    fun initialize(context: Context, shouldAdRetry: Boolean, initCallback: () -> Unit) {
        // First create the SDK if it hasn't been created
        if (sdk == null) {
            AppLovinPrivacySettings.setDoNotSell(true, context)
            AppLovinPrivacySettings.setHasUserConsent(true, context)

            // When retries are not wanted, custom settings carry the disable_auto_retry_ad_formats
            // parameter; otherwise null settings are passed to getInstance.
            val sdkSettings = if (!shouldAdRetry) {
                AppLovinSdkSettings(context).apply {
                    setExtraParameter("disable_auto_retry_ad_formats", MaxAdFormat.MREC.label)
                    setExtraParameter("disable_auto_retry_ad_formats", MaxAdFormat.NATIVE.label)
                }
            } else {
                null
            }

            sdk = AppLovinSdk.getInstance(readSdkKey(context), sdkSettings, context)
            sdk?.mediationProvider = AppLovinMediationProvider.MAX
        }

        // Then initialize it
        sdk?.apply {
            // Every call made before initialization completes queues its callback and calls
            // initializeSdk again; once the SDK is initialized, the callback runs synchronously on
            // the caller's thread.
            if (!isInitialized) {
                pendingInitCallbacks.add(initCallback)
                initializeSdk { config -> onSdkInitialized(config) }
            } else {
                ClogLogger.debug(logTag, "Applovin ALREADY Initialized")
                initCallback()
            }
        }
    }

    /**
     * Returns false when no SDK exists yet or reading its state throws.
     */
    fun isInitialized(): Boolean {
        return try {
            sdk?.isInitialized ?: false
        }catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setExtraInfo(info: String) {
        extraInfo = info
    }
}
