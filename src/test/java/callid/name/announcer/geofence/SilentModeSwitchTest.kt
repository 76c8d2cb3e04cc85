/*
 * Walks the silent-mode switch through two permission rounds. Robolectric's shadow activity
 * records each permission request instead of showing a system prompt, and the test answers each
 * request by granting on the shadow application and calling onRequestPermissionsResult itself. A
 * saved place and an enabled GPS provider are set up before the activity is built. After the first
 * round the switch stays off. The second round goes through the location dialog's button, and only
 * after it do the switch, the silent-location preference and the place's geofence flag turn on.
 */
package callid.name.announcer.geofence

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import callid.name.announcer.R
import callid.name.announcer.geofence.model.findPlace.Candidate
import callid.name.announcer.geofence.model.findPlace.Geometry
import callid.name.announcer.geofence.model.findPlace.Location
import callid.name.announcer.geofence.receiver.GeoFenceHelper
import callid.name.announcer.geofence.ui.SilentLocationsActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The silent-mode switch asks for the phone permission, then (after its rationale dialog) for
 * location, and once granted turns silent mode on and registers the saved place's geofence.
 */
@RunWith(RobolectricTestRunner::class)
class SilentModeSwitchTest {

    @Test
    fun switchAsksPermissionsThenEnablesSilentMode() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Stores one place whose last flag is false, so the final assertion passes only if
        // enabling silent mode registered a geofence for it.
        GeoFenceHelper.updatePreSavedLocations(
            prefs, arrayListOf(Candidate("Dam 1 Amsterdam", Geometry(Location(52.3731, 4.8926)), "Dam", false))
        )
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(SilentLocationsActivity::class.java).setup().get()
        val switch = activity.findViewById<SwitchCompat>(R.id.silentLocations_sw_silentLocations)

        switch.performClick()
        val phone = shadowOf(activity).lastRequestedPermission
        assertEquals(120, phone.requestCode)
        assertArrayEquals(
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS),
            phone.requestedPermissions
        )
        // Robolectric does not deliver permission results by itself, so the grant and the result
        // callback play the user's answer together.
        shadowOf(app).grantPermissions(*phone.requestedPermissions)
        activity.onRequestPermissionsResult(120, phone.requestedPermissions, IntArray(phone.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Phone permissions alone leave silent mode off; the switch turns on only after location
        // is granted as well.
        assertFalse(switch.isChecked)

        switch.performClick()
        // The dialog fragment is committed asynchronously, so the looper must be drained before
        // the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("LocationDialog") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.settingsButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val location = shadowOf(activity).lastRequestedPermission
        // The location round reuses request code 120 from the phone round.
        assertEquals(120, location.requestCode)
        assertTrue(location.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        val granted = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        shadowOf(app).grantPermissions(*granted)
        activity.onRequestPermissionsResult(120, granted, IntArray(granted.size) { PackageManager.PERMISSION_GRANTED })
        // Lets the work posted while handling the result finish before the switch and preferences
        // are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(switch.isChecked)
        assertTrue(prefs.getBoolean(GeoFenceHelper.SILENT_LOCATION_PREF_KEY, false))
        assertTrue(GeoFenceHelper.loadPreSavedLocations(prefs).single().hasGeoFence)
    }
}
