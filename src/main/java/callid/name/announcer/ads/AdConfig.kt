/*
 * Gson model of the remote ad config: a priority string plus a map from provider name to ad unit
 * key.
 */
package callid.name.announcer.ads

import com.google.gson.annotations.SerializedName

data class AdConfig(
    @SerializedName("AdProviderPriority") val AdProviderPriority: String,
    @SerializedName("Adkey") val Adkey: Map<String, String>
)
