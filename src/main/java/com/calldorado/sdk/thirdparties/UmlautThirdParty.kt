package com.calldorado.sdk.thirdparties

import android.content.Context
import com.calldorado.sdk.BuildConfig
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.logging.Logger2
import com.qualityinfo.InsightCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Wraps the InsightCore library; isStarted turns true only after init and full configuration
 * return in start, and false only after terminate returns in stop.
 */
class UmlautThirdParty : ThirdPartyBase() {
    companion object {
        val TAG: String = "7.0_Umlaut"
    }

    /**
     * Returns true only when setConfiguration returned and refreshGuid did not throw; a failure
     * never escapes.
     */
    override fun clearData(context: Context): Boolean {
        Logger2.log(TAG, "Trying to clear data and stop Umlaut")
        var cleared = false
        var configured = false
        try {
            setConfiguration(
                connectivityTestEnabled = false,
                coverageMapperServiceEnabled = false,
                voiceServiceEnabled = false,
                appUsageServiceEnabled = false,
                trafficAnalyzerEnabled = false,
                wifiScanServiceEnabled = false,
                backgroundTestServiceEnabled = false,
                connectivityTestTracerouteEnabled = false
            )
            // setConfiguration catches its own exceptions, so this marks only that the call
            // returned, not that every service was disabled.
            configured = true
        } catch (e: Exception) {
        }
        // The GUID is refreshed even when disabling the services failed
        try {
            InsightCore.refreshGuid()
            cleared = configured
        } catch (e: Exception) {
        }
        return cleared
    }

    override fun isInitialized(context: Context): Boolean? {
        return try {
            // Any exception reads as not initialized; this never returns null.
            InsightCore.isInitialized()
        } catch (e: Exception) {
            false
        }
    }

    fun setConfiguration(
        connectivityTestEnabled: Boolean,
        coverageMapperServiceEnabled: Boolean,
        voiceServiceEnabled: Boolean,
        appUsageServiceEnabled: Boolean,
        trafficAnalyzerEnabled: Boolean,
        wifiScanServiceEnabled: Boolean,
        backgroundTestServiceEnabled: Boolean,
        connectivityTestTracerouteEnabled: Boolean
    ) {
        Logger2.log(TAG, "setConfiguration")

        // The setters run in order, so a throw midway leaves the earlier ones applied and skips
        // the rest.
        try {
            InsightCore.setConnectivityTestEnabled(connectivityTestEnabled)
            InsightCore.setCoverageMapperServiceEnabled(coverageMapperServiceEnabled)
            InsightCore.setVoiceServiceEnabled(voiceServiceEnabled)
            InsightCore.setAppUsageServiceEnabled(appUsageServiceEnabled)
            InsightCore.setTrafficAnalyzerEnabled(trafficAnalyzerEnabled)
            InsightCore.setWifiScanServiceEnabled(wifiScanServiceEnabled)
            InsightCore.setBackgroundTestServiceEnabled(backgroundTestServiceEnabled)
            // The traceroute flag lives on the settings object, not behind a direct setter like
            // the others.
            InsightCore.getInsightSettings()
                .connectivityTestTracerouteEnabled = connectivityTestTracerouteEnabled
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun start(context: Context) {
        Logger2.log(TAG, "startThirdParty")
        try {
            // Initialization runs asynchronously, so start returns before InsightCore is ready and
            // isStarted is still false at that point.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // init must come before setConfiguration so the flags are applied to an
                    // initialized library; the application context is passed rather than the
                    // caller's.
                    InsightCore.init(context.applicationContext, BuildConfig.UMLAUT_API_KEY)
                    setConfiguration(
                        connectivityTestEnabled = true,
                        coverageMapperServiceEnabled = true,
                        voiceServiceEnabled = true,
                        appUsageServiceEnabled = true,
                        trafficAnalyzerEnabled = true,
                        wifiScanServiceEnabled = true,
                        backgroundTestServiceEnabled = true,
                        connectivityTestTracerouteEnabled = true
                    )
                    Logger2.log(
                        TAG,
                        "Tried to initialize umlaut, result is : ${isInitialized(context)}"
                    )
                    isStarted = true
                } catch (e: Exception) {
                    Logger2.log(TAG, "startThirdParty.CoroutineScope.launch Exception ${e.message}")
                    e.printStackTrace()
                    // Failures inside the coroutine are reported as initialize errors; the outer
                    // catch only sees failures in launching it.
                    CalldoradoCore.sendStat(
                        "umlaut_initialize_error", "CDO_STAT_V7_ERROR",
                        hashMapOf("message" to e.message.toString())
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.log(TAG, "startThirdParty Exception ${e.message}")
            e.printStackTrace()
            CalldoradoCore.sendStat(
                "umlaut_launch_error", "CDO_STAT_V7_ERROR",
                hashMapOf("message" to e.message.toString())
            )
        }
    }

    override fun stop(context: Context) {
        Logger2.log(TAG, "stopThirdParty")
        try {
            // Services are disabled before terminate; if either throws, isStarted keeps its
            // previous value.
            setConfiguration(
                connectivityTestEnabled = false,
                coverageMapperServiceEnabled = false,
                voiceServiceEnabled = false,
                appUsageServiceEnabled = false,
                trafficAnalyzerEnabled = false,
                wifiScanServiceEnabled = false,
                backgroundTestServiceEnabled = false,
                connectivityTestTracerouteEnabled = false
            )
            InsightCore.terminate(context)
            isStarted = false
            Logger2.log(TAG, "$TAG stopped")
        } catch (e: Exception) {
        }
    }

    override fun toString(): String {
        // Any failure reading the library state yields an "Exception:" string, so this never
        // throws to the logger.
        return try {
            val isStarted = isStarted
            val connectivityTestEnabled =
                InsightCore.getConnectivityTestEnabled()
            val coverageMapperServiceEnabled =
                InsightCore.getCoverageMapperServiceEnabled()
            val voiceServiceEnabled =
                InsightCore.getVoiceServiceEnabled()
            val appUsageServiceEnabled =
                InsightCore.getAppUsageServiceEnabled()
            val trafficAnalyzerEnabled =
                InsightCore.getTrafficAnalyzerEnabled()
            val wifiScanServiceEnabled =
                InsightCore.getWifiScanServiceEnabled()
            val backgroundTestServiceEnabled =
                InsightCore.getBackgroundTestServiceEnabled()
            val connectivityTestTracerouteEnabled =
                InsightCore.getInsightSettings()
                    .connectivityTestTracerouteEnabled
            "Umlaut details (" +
                "isStarted=$isStarted, " +
                "connectivityTestEnabled=$connectivityTestEnabled, " +
                "coverageMapperServiceEnabled=$coverageMapperServiceEnabled, " +
                "voiceServiceEnabled=$voiceServiceEnabled, " +
                "appUsageServiceEnabled=$appUsageServiceEnabled, " +
                "trafficAnalyzerEnabled=$trafficAnalyzerEnabled, " +
                "wifiScanServiceEnabled=$wifiScanServiceEnabled, " +
                "backgroundTestServiceEnabled=$backgroundTestServiceEnabled, " +
                "connectivityTestTracerouteEnabled=$connectivityTestTracerouteEnabled)"
        } catch (e: Exception) {
            "Exception: $e"
        }
    }
}
