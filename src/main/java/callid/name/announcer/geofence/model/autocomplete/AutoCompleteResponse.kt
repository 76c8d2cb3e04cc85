package callid.name.announcer.geofence.model.autocomplete

import com.google.gson.annotations.SerializedName

/**
 * Body of a queryautocomplete answer.
 */
data class AutoCompleteResponse(
    @SerializedName("predictions")
    val predictions: List<Prediction>,
    @SerializedName("status")
    val status: String
)
