/*
 * Top-level Gson model of a find-place response, holding the list of Candidate entries and a
 * status string.
 */
package callid.name.announcer.geofence.model.findPlace

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("candidates")
    val candidates: List<Candidate> ,
    @SerializedName("status")
    val status: String
)
