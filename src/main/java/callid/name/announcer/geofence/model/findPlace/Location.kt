/*
 * Holds a latitude and longitude pair that Gson reads from the lat and lng fields.
 */
package callid.name.announcer.geofence.model.findPlace

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double
)
