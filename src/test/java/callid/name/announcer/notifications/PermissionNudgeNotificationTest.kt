package callid.name.announcer.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import callid.name.announcer.MainActivity
import callid.name.announcer.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/**
 * B8: at the app's start the remote config's nudge time schedules the daily alarm; the alarm posts the notification
 * for the missing (phone) permission, and its tap opens MainActivity with the permission deeplink.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionNudgeNotificationTest {

    private fun waitFor(idle: Boolean, condition: () -> Boolean) {
        // The app schedules once its Remote Config fetch has answered (here: failed, without a Firebase project).
        val end = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < end) {
            if (idle) ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun remoteTimeSchedulesTheNudgeWhichOpensThePermissionDeeplink() {
        val app = RuntimeEnvironment.getApplication()
        // The remote config source, set before the app's own fetch answers (its callback runs on the main looper).
        val config = FirebaseRemoteConfig.getInstance()
        waitFor(false) { config.getString("places_api_mode") == "2" }
        config.setDefaultsAsync(config.all.mapValues { it.value.asString() } +
                ("reoptin_experiment" to """{"start_notification":true,"notification_trigger_time":"09:30"}"""))
        waitFor(false) { config.getString("reoptin_experiment").isNotEmpty() }

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val nudge = { alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == "PermissionNudgeNotification" } }
        waitFor(true) { nudge() != null }
        val alarm = nudge()!!
        val expected = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_YEAR, 1)
        }.timeInMillis
        assertEquals(expected, alarm.triggerAtTime)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)
        assertEquals(app.getString(R.string.notification_phone_permission_nudge_title), shown.extras.getString(Notification.EXTRA_TITLE))

        shown.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals(app.getString(R.string.deeplink_custom_scheme) + app.getString(R.string.deeplink_custom_host), opened.dataString)
        assertEquals("phonePermission", opened.getStringExtra("requestPermission"))
        assertEquals("notification", opened.getStringExtra("deeplinkContext"))
    }
}
