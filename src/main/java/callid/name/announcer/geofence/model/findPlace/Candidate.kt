/*
 * Models one place candidate that Gson parses from a find-place search response. hasGeoFence and
 * id carry no SerializedName, so they are local fields.
 */
package callid.name.announcer.geofence.model.findPlace

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * When built through the constructor, id defaults to a new random UUID string.
 */
data class Candidate(
    @SerializedName("formatted_address")
    val formatted_address: String,
    @SerializedName("geometry")
    val geometry: Geometry,
    @SerializedName("name")
    val name: String,
    var hasGeoFence: Boolean = false,
    var id: String? = UUID.randomUUID().toString()
)
