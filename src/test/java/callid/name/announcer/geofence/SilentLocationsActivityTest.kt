package callid.name.announcer.geofence

import android.preference.PreferenceManager
import callid.name.announcer.geofence.ui.SilentLocationsActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SilentLocationsActivityTest {

    @Test
    fun opens() {
        val controller = Robolectric.buildActivity(SilentLocationsActivity::class.java).setup()
        val activity = controller.get()
        assertNotNull(activity)
    }
}
