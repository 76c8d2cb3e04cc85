package callid.name.announcer.geofence

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import callid.name.announcer.geofence.model.findPlace.Candidate
import callid.name.announcer.geofence.model.findPlace.Geometry
import callid.name.announcer.geofence.receiver.GeoFenceBroadcastReceiver
import callid.name.announcer.geofence.receiver.GeoFenceHelper
import com.google.android.gms.location.Geofence
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import callid.name.announcer.geofence.model.findPlace.Location as PlaceLocation

/** Turning GPS off reaches GPSStateReceiver through its manifest filter and clears blocked mode. */
@RunWith(RobolectricTestRunner::class)
class GpsStateReceiverTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    @Test
    fun gpsTurnedOffClearsBlocking() {
        prefs.edit().putBoolean(GeoFenceHelper.BLOCKED_LOCATION_PREF_KEY, true).apply()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        context.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBoolean(GeoFenceHelper.GEO_FENCE_BLOCKING_PREF_KEY, false))

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        context.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.getBoolean(GeoFenceHelper.GEO_FENCE_BLOCKING_PREF_KEY, true))
    }
}
