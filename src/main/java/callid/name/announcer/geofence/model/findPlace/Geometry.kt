package callid.name.announcer.geofence.model.findPlace

import com.google.gson.annotations.SerializedName

/**
 * The "geometry" object of a Places result: its "location" holds the coordinates.
 */
data class Geometry(
    @SerializedName("location")
    val location: Location
)
