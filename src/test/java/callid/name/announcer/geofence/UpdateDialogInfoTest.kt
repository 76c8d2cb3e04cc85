/*
 * Checks the update dialog's flags and its navigation inside a bare AppCompatActivity, with the
 * test itself doing the show-if-flagged step. After the dialog is shown, the show flag reads false
 * and the geofence-included flag reads true. Its settings button starts SilentLocationsActivity.
 */
package callid.name.announcer.geofence

import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import callid.name.announcer.R
import callid.name.announcer.geofence.receiver.GeoFenceHelper
import callid.name.announcer.geofence.ui.SilentLocationsActivity
import callid.name.announcer.geofence.utils.UpdateDialogInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * MainActivity shows UpdateDialogInfo when the update flag is set; the dialog shows once and
 * leads to the silent-locations screen.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateDialogInfoTest {

    @Test
    fun showsOnceAndOpensSilentLocations() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        GeoFenceHelper.putShowUpdateDialog(prefs, true)

        // Repeats the check-then-show gate, so the dialog appears only because the flag set just
        // above reads back true.
        if (GeoFenceHelper.shouldShowUpdateDialog(prefs)) {
            UpdateDialogInfo().show(activity.supportFragmentManager, "UpdateDialogInfo")
        }
        // show() commits a fragment transaction, so the looper must run before the fragment can be
        // found and its view inflated.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("UpdateDialogInfo") as UpdateDialogInfo
        assertEquals(activity.getString(R.string.update_dialog_title), dialog.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertFalse(GeoFenceHelper.shouldShowUpdateDialog(prefs))
        assertTrue(GeoFenceHelper.isGeoFenceIncludedBefore(prefs))

        dialog.requireView().findViewById<TextView>(R.id.settingsButton).performClick()
        // Robolectric records started activities instead of launching them; nextStartedActivity
        // returns the most recent intent.
        assertEquals(SilentLocationsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
