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

/**
 * Play services would deliver the geofence transition to the receiver's PendingIntent; here the
 * same intent is broadcast to the manifest-registered receivers.
 */
@RunWith(RobolectricTestRunner::class)
class GeoFenceReceiverTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    private fun transition(type: Int, lat: Double, lng: Double) {
        val location = Location("fused").apply { latitude = lat; longitude = lng }
        val fence = Geofence.Builder().setRequestId("home").setCircularRegion(52.3731, 4.8922, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
        val parcel = Parcel.obtain()
        (fence as Parcelable).writeToParcel(parcel, 0)
        context.sendBroadcast(
            Intent(context, GeoFenceBroadcastReceiver::class.java)
                .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall()))
                .putExtra("com.google.android.location.intent.extra.transition", type)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun enteringASavedPlaceMutesAndBlocks_leavingClears() {
        val home = Candidate("Damrak 1 Amsterdam", Geometry(PlaceLocation(52.3731, 4.8922)), "Home", true)
        GeoFenceHelper.updatePreSavedLocations(prefs, arrayListOf(home))
        prefs.edit().putBoolean(GeoFenceHelper.SILENT_LOCATION_PREF_KEY, true)
            .putBoolean(GeoFenceHelper.BLOCKED_LOCATION_PREF_KEY, true).apply()

        transition(Geofence.GEOFENCE_TRANSITION_ENTER, 52.3732, 4.8923)
        assertTrue(prefs.getBoolean(GeoFenceHelper.GEO_FENCE_ANNOUNCEMENT_PREF_KEY, false))
        assertTrue(prefs.getBoolean(GeoFenceHelper.GEO_FENCE_BLOCKING_PREF_KEY, false))

        transition(Geofence.GEOFENCE_TRANSITION_EXIT, 52.3800, 4.9000)
        assertFalse(prefs.getBoolean(GeoFenceHelper.GEO_FENCE_ANNOUNCEMENT_PREF_KEY, true))
        assertFalse(prefs.getBoolean(GeoFenceHelper.GEO_FENCE_BLOCKING_PREF_KEY, true))
    }
}
