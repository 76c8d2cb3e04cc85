/*
 * Reacts to a broadcast by recomputing the geofence blocking flag from the current GPS state and
 * logging that state.
 */
package callid.name.announcer.geofence.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.preference.PreferenceManager
import android.util.Log

import callid.name.announcer.geofence.receiver.GeoFenceHelper.BLOCKED_LOCATION_PREF_KEY
import callid.name.announcer.geofence.receiver.GeoFenceHelper.GEO_FENCE_BLOCKING_PREF_KEY

class GPSStateReceiver : BroadcastReceiver() {
    private val TAG = GPSStateReceiver::class.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Blocking stays on only if blocked-location mode is set and GPS is enabled; for example,
        // blocked mode true with GPS off writes false, and only a later geofence event can set the
        // flag true again.
        sharedPreferences.edit().putBoolean(
            GEO_FENCE_BLOCKING_PREF_KEY, sharedPreferences.getBoolean(
                BLOCKED_LOCATION_PREF_KEY, false) && manager.isProviderEnabled(
                LocationManager.GPS_PROVIDER))
            .apply()
        // The provider is queried a second time here, only to choose the log message.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d(TAG, "onReceive: Gps enabled!")
        } else {
            Log.d(TAG, "onReceive: Gps disabled!")
        }
    }
}
