/*
 * Launches MainActivity twice: once plainly, and then with a deeplink intent that carries the
 * notification context and a phone-permission request. The second launch must ask for the contacts
 * and phone-state permissions. It must also add an event named for the nudge press to a JSON-lines
 * file in the app's files directory. Remote config must hold the re-opt-in experiment before
 * either launch.
 */
package callid.name.announcer.notifications

import android.Manifest
import android.content.Intent
import android.net.Uri
import callid.name.announcer.MainActivity
import callid.name.announcer.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * B9: MainActivity opened by the nudge's deeplink (phone permission, from the notification) hands it to the
 * announcement tab, which asks for the missing phone permissions.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkPermissionRequestTest {

    @Test
    fun deeplinkIntoMainActivityAsksForThePhonePermissions() {
        val app = RuntimeEnvironment.getApplication()
        // The re-opt-in experiment is on, as it is whenever the nudge is sent.
        val config = FirebaseRemoteConfig.getInstance()
        // Waits until the app's own defaults, marked by places_api_mode reading 2, are readable,
        // so the copy below includes them.
        while (config.getString("places_api_mode") != "2") Thread.sleep(20)
        // setDefaultsAsync replaces the whole defaults map. Copying the current values keeps the
        // app's defaults and adds only the experiment key.
        val defaults = config.setDefaultsAsync(config.all.mapValues { it.value.asString() } +
                ("reoptin_experiment" to """{"start_notification":true}"""))
        // Drains the main looper until the task completes and the experiment key reads back
        // non-empty.
        while (!defaults.isComplete || config.getString("reoptin_experiment").isEmpty()) ShadowLooper.idleMainLooper()

        // An earlier launch, then the tap on the notification.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val tap = Intent(app, MainActivity::class.java)
            .setData(Uri.parse(app.getString(R.string.deeplink_custom_scheme) + app.getString(R.string.deeplink_custom_host)))
            .putExtra("deeplinkContext", "notification")
            .putExtra("requestPermission", "phonePermission")
        val activity = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        ShadowLooper.idleMainLooper()

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        assertNotEquals(2, request.requestCode)
        val events = File(app.filesDir, "dora_events.jsonl")
        // The event file is written asynchronously, so the test polls for up to five seconds for
        // the event name before asserting on it.
        val end = System.currentTimeMillis() + 5_000
        while (!(events.exists() && events.readText().contains("nudge_notification_permission_phone_press")) && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(events.readText().contains("\"nudge_notification_permission_phone_press\""))
    }
}
