/*
 * Reads the JSON under config_in_app_adkey from Firebase Remote Config, parses it with Gson, and
 * returns the map's entries reordered by the dash-separated priority list.
 */
package callid.name.announcer.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

object AdKeyProvider {

    fun loadAdKeys(): ArrayList<AdKey> {
        val result = ArrayList<AdKey>()

        val json = FirebaseRemoteConfig.getInstance()
            .getValue("config_in_app_adkey").asString()

        val adConfig = Gson().fromJson(json, AdConfig::class.java)

        val entries = adConfig.Adkey.toList()
        // Each piece is a 1-based position in the Adkey map's iteration order: entries
        // (A,k1),(B,k2) with priority "2-1" give [B/k2, A/k1]. A non-numeric or out-of-range piece
        // throws, and a repeated number adds a duplicate.
        adConfig.AdProviderPriority.split("-").forEach { number ->
            val index = number.toInt() - 1
            val adkey = entries[index]
            result.add(AdKey(adkey.first, adkey.second))
        }
        return result
    }
}
