/*
 * Drives the silent-locations map screen under Robolectric by calling its map callbacks directly,
 * then checks three results: the bottom sheet's chip group, the places stored through
 * GeoFenceHelper in default shared preferences, and the latest toast. It expects the activity to
 * keep only five places and to keep the first ones saved.
 */
package callid.name.announcer.geofence

import android.os.Looper
import android.preference.PreferenceManager
import android.widget.ListView
import callid.name.announcer.R
import callid.name.announcer.geofence.receiver.GeoFenceHelper
import callid.name.announcer.geofence.ui.SilentLocationsActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.ChipGroup
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.places.PlacesStandInServer

@RunWith(RobolectricTestRunner::class)
class SilentLocationsActivityTest {
    private var server: PlacesStandInServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Polls the condition and drains the paused main looper between tries. It gives up without
     * failing after ten seconds, so the caller's assertion decides the outcome.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun savesAtMostFivePlacesAsChips() {
        val activity = Robolectric.buildActivity(SilentLocationsActivity::class.java).setup().get()
        val host = MapsHost(LatLng(52.37, 4.89))
        activity.onMapReady(host.map())

        // Six points 0.01 degrees of latitude apart, from 52.30 to 52.35. Each map click drops a
        // marker and clicking that marker saves it, so the sixth save is the one past the limit
        // and should raise the toast.
        for (i in 0 until 6) {
            activity.onMapClick(LatLng(52.30 + i * 0.01, 4.89))
            activity.onMarkerClick(host.lastMarker!!)
        }

        val chips = activity.findViewById<ChipGroup>(R.id.mapBottomSheet_tv_chipGroup)
        assertEquals(5, chips.childCount)
        val saved = GeoFenceHelper.loadPreSavedLocations(PreferenceManager.getDefaultSharedPreferences(activity))
        assertEquals(5, saved.size)
        assertEquals(52.30, saved[0].geometry.location.lat, 1e-9)
        assertEquals(activity.getString(R.string.message_maxBlockedLocations), ShadowToast.getTextOfLatestToast())
    }
}
