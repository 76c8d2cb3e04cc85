// TEMPORARY compile scaffold for the sdk worktree: com.calldorado.ads.adsapi.AdsAPI is missing from the tree and
// belongs to the ads module (another helper).
// Only what com/calldorado/sdk calls: it keeps the zones of the config's waterfall. Drop when merging that
// module's own AdsAPI.
package com.calldorado.ads.adsapi

import android.content.Context
import org.json.JSONObject

object AdsAPI {
    val zones = HashMap<String, JSONObject>()
    private var statCallback: ((HashMap<String, String>) -> Unit)? = null
    var testMode = false
        private set

    /** Reads each zone of the waterfall JSON ({zone: {...}}); false when it holds none. */
    fun initZones(waterfall: JSONObject, context: Context): Boolean {
        zones.clear()
        waterfall.keys().forEach { key -> waterfall.optJSONObject(key)?.let { zones[key] = it } }
        return zones.isNotEmpty()
    }

    fun setStatCallback(callback: (HashMap<String, String>) -> Unit) {
        statCallback = callback
    }

    fun setTestMode(enabled: Boolean) {
        testMode = enabled
    }
}
