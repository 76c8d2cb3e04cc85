/*
 * Runs the screen's search against a local HTTP server that answers the Places endpoints, so the
 * outgoing requests can be checked by path and query. Remote config selects the Places mode, and a
 * preference points the activity at the server's base URL; both are set before setup() runs the
 * activity's lifecycle. Typing a query fills the suggestion list. Submitting a query saves the
 * found place as a chip, a stored location and a map marker.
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
class SilentLocationsSearchTest {
    private var server: PlacesStandInServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun searchAndAutocompleteGoToThePlacesServer() {
        server = PlacesStandInServer(0).start()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("places_api_mode" to "2"))
        // setDefaultsAsync finishes asynchronously, so the test waits until the mode reads back as
        // 2 before it builds the activity.
        waitFor { FirebaseRemoteConfig.getInstance().getString("places_api_mode") == "2" }
        val controller = Robolectric.buildActivity(SilentLocationsActivity::class.java)
        // Written through the controller's not-yet-created activity, so the base URL is already
        // stored when setup() starts the lifecycle.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
            .putString("PLACES_API_BASE_URL", server!!.baseUrl()).apply()
        val activity = controller.setup().get()
        val host = MapsHost(LatLng(52.37, 4.89))
        activity.onMapReady(host.map())
        val searchView = activity.findViewById<androidx.appcompat.widget.SearchView>(R.id.silentLocations_searchView)

        // With submit false, setQuery only changes the text, which drives autocomplete. The later
        // call passes true and also submits the query, which drives the find-place search.
        searchView.setQuery("centraal", false)
        val suggestions = activity.findViewById<ListView>(R.id.silentLocations_lv_suggestion)
        waitFor { suggestions.adapter.count > 0 }
        assertEquals("Amsterdam Centraal, Stationsplein, 1012 AB Amsterdam, Netherlands", suggestions.adapter.getItem(0))

        searchView.setQuery("Rijksmuseum", true)
        val chips = activity.findViewById<ChipGroup>(R.id.mapBottomSheet_tv_chipGroup)
        waitFor { chips.childCount == 1 }
        val saved = GeoFenceHelper.loadPreSavedLocations(PreferenceManager.getDefaultSharedPreferences(activity))
        assertEquals("Rijksmuseum", saved.single().name)
        assertTrue(host.markers.values.contains(LatLng(52.3600, 4.8852)))
        // Both requests carry the map's start point 52.37,4.89: as location for autocomplete, and
        // as a point locationbias for find-place.
        assertTrue(server!!.requests.any { it.startsWith("/maps/api/place/queryautocomplete/json?input=centraal&location=52.37,4.89") })
        assertTrue(server!!.requests.any { it.startsWith("/maps/api/place/findplacefromtext/json?input=Rijksmuseum&locationbias=point:52.37,4.89") })
    }
}
