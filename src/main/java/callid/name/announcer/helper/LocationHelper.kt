package callid.name.announcer.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat

/**
 * Refreshes the device location once the user has granted location access (the opt-in's location page,
 * then each launch), so the fused provider holds a current fix for the parts that read the last location.
 */
object LocationHelper {

    fun updateLocation(context: Context) {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) {
            return
        }
        callid.name.announcer.geofence.utils.LocationHelper.getCurrentLocation(context) { location ->
            Log.d("LocationHelper", "updateLocation: ${location.latitude}, ${location.longitude}")
        }
    }
}
