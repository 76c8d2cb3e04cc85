/*
 * Runs ad waterfalls end to end under Robolectric with a plain Application, so only initZones sets
 * up the zones. Each test passes a zone config whose profiles are tried in order. The stat
 * callback collects every event into stats, and the assertions search it by event name. The first
 * test expects the banner profile to fail and the native one to succeed and render. The second
 * expects both profiles to fail.
 */
package com.calldorado.ads.adsapi

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.ads.dfp.DfpNativeAdLoader
import com.calldorado.dfp.DfpViewIds
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Zones from the ad config run their waterfall through AdsAPI: a failing profile falls through to the
 * next one, and every step is reported to the SDK's stat callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdWaterfallTest {

    /**
     * Each entry is copied, so later changes to the map handed to the callback cannot alter what
     * was recorded.
     */
    private val stats = ArrayList<HashMap<String, String>>()

    private fun startZone(config: String): AdRequest {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(AdsAPI.initZones(JSONObject(config), activity))
        // Registered after initZones and before loadAds, so every event raised while loading is
        // captured.
        AdsAPI.setStatCallback { stats.add(HashMap(it)) }
        val request = AdRequest(activity, "aftercall", adRequestListener = object : AdsAPI.AdRequestListener {})
        AdsAPI.loadAds(request)
        // Runs the posted loading work, so the waterfall has an outcome before the request is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        return request
    }

    @Test
    fun failedProfileFallsThroughToNextAndItsAdIsShown() {
        val request = startZone(
            """{"aftercall":[
                {"provider":"dfp","type":"BANNER","adUnit":"/1234/live/banner","size":"BANNER","timeout":8000},
                {"provider":"dfp_open_bidding","type":"NATIVE","adUnit":"/6499/example/native","timeout":8000}]}"""
        )

        assertEquals(AdLifecycleState.SUCCESS, request.getWaterfallStatus())
        // Index 1 is the second profile, the open-bidding native one, which is the profile that
        // succeeded.
        assertEquals(1, request.getWaterfall().currentIndex)
        assertTrue(request.getAdLoader() is DfpNativeAdLoader)
        val names = stats.map { it["name"] }
        assertTrue(names.containsAll(listOf("cdo_waterfall_started", "cdo_ad_failed", "cdo_waterfall_success")))
        // The failure stat names the banner's ad unit, which shows the first profile was tried and
        // failed before the fall-through.
        assertEquals("/1234/live/banner", stats.first { it["name"] == "cdo_ad_failed" }["ad_key"])

        // The display and impression stats are expected only after the view is attached to an
        // activity and the looper has run.
        val adView = request.createAdView()!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(adView)
        shadowOf(Looper.getMainLooper()).idle()
        val headline = adView.findViewById<TextView>(DfpViewIds.headline)
        assertEquals("Test Ad: Google Native Ad", headline!!.text.toString())
        val shown = stats.map { it["name"] }
        assertTrue(shown.containsAll(listOf("cdo_ad_displayed", "cdo_ad_impression")))
    }

    @Test
    fun waterfallFailsWhenEveryProfileFails() {
        val request = startZone(
            """{"aftercall":[
                {"provider":"dfp","type":"BANNER","adUnit":"/1234/live/banner","size":"BANNER"},
                {"provider":"dfp_open_bidding","type":"BANNER","adUnit":"/1234/live/banner2","size":"MEDIUM_RECTANGLE"}]}"""
        )

        assertEquals(AdLifecycleState.FAILED, request.getWaterfallStatus())
        assertEquals(2, stats.count { it["name"] == "cdo_ad_failed" })
        // Each of the two profiles reports its own failure, and the waterfall-level failure is
        // reported once, with type CDO_STAT_V7_AD.
        assertEquals(1, stats.count { it["name"] == "cdo_waterfall_failed" && it["type"] == "CDO_STAT_V7_AD" })
    }
}
