/*
 * Grants the contacts, phone-state and overlay permissions on the shadows, fires the nudge
 * broadcast directly and reads the posted notification with id 1001. The title must be the
 * location nudge's, and the content intent must carry requestPermission set to locationPermission.
 * Location is the only one of the three permission groups left ungranted.
 */
package callid.name.announcer.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import callid.name.announcer.R
import callid.name.announcer.presentation.notifications.receiver.NotificationAlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings

/** B8 rule: with phone and overlay granted, the nudge alarm asks for the one still missing, location. */
@RunWith(RobolectricTestRunner::class)
class LocationNudgeTest {

    @Test
    fun nudgeNamesTheMissingLocationPermission() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE)
        ShadowSettings.setCanDrawOverlays(true)

        // An explicit intent with the alarm's action reaches NotificationAlarmReceiver without
        // going through AlarmManager.
        app.sendBroadcast(Intent(app, NotificationAlarmReceiver::class.java).setAction("PermissionNudgeNotification"))
        ShadowLooper.idleMainLooper()

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)
        assertEquals(app.getString(R.string.notification_location_permission_nudge_title), shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("locationPermission", shadowOf(shown.contentIntent).savedIntent.getStringExtra("requestPermission"))
    }
}
