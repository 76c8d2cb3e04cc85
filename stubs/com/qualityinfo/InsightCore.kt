// Stand-in for Umlaut's InsightCore SDK (com.qualityinfo, not served by any registry): keeps its state in memory
// and measures nothing.
package com.qualityinfo

import android.content.Context
import java.util.UUID

object InsightCore {

    class InsightSettings {
        var connectivityTestTracerouteEnabled: Boolean = false
    }

    private var initialized = false
    private var guid = UUID.randomUUID().toString()
    private val settings = InsightSettings()
    private var connectivityTest = false
    private var coverageMapper = false
    private var voiceService = false
    private var appUsage = false
    private var trafficAnalyzer = false
    private var wifiScan = false
    private var backgroundTest = false

    /**
     * Only sets the flag, ignoring context and key; the SDK starts its measurement services here.
     */
    @JvmStatic fun init(context: Context, apiKey: String) { initialized = true }
    @JvmStatic fun isInitialized(): Boolean = initialized
    @JvmStatic fun terminate(context: Context) { initialized = false }
    @JvmStatic fun refreshGuid() { guid = UUID.randomUUID().toString() }
    @JvmStatic fun getInsightSettings(): InsightSettings = settings
    /**
     * Each setter only stores its flag; no service starts or stops.
     */
    @JvmStatic fun setConnectivityTestEnabled(v: Boolean) { connectivityTest = v }
    @JvmStatic fun getConnectivityTestEnabled() = connectivityTest
    @JvmStatic fun setCoverageMapperServiceEnabled(v: Boolean) { coverageMapper = v }
    @JvmStatic fun getCoverageMapperServiceEnabled() = coverageMapper
    @JvmStatic fun setVoiceServiceEnabled(v: Boolean) { voiceService = v }
    @JvmStatic fun getVoiceServiceEnabled() = voiceService
    @JvmStatic fun setAppUsageServiceEnabled(v: Boolean) { appUsage = v }
    @JvmStatic fun getAppUsageServiceEnabled() = appUsage
    @JvmStatic fun setTrafficAnalyzerEnabled(v: Boolean) { trafficAnalyzer = v }
    @JvmStatic fun getTrafficAnalyzerEnabled() = trafficAnalyzer
    @JvmStatic fun setWifiScanServiceEnabled(v: Boolean) { wifiScan = v }
    @JvmStatic fun getWifiScanServiceEnabled() = wifiScan
    @JvmStatic fun setBackgroundTestServiceEnabled(v: Boolean) { backgroundTest = v }
    @JvmStatic fun getBackgroundTestServiceEnabled() = backgroundTest
}
