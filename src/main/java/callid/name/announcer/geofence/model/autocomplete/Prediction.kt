package callid.name.announcer.geofence.model.autocomplete

import com.google.gson.annotations.SerializedName

/**
 * One queryautocomplete prediction; the description is the text shown in the suggestion list.
 */
data class Prediction(
    @SerializedName("description")
    val description: String,
    @SerializedName("place_id")
    val place_id: String?
)
