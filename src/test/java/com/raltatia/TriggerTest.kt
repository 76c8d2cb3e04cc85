/*
 * Checks three kinds of trigger conditions. The first is a battery level split driven by a sticky
 * ACTION_BATTERY_CHANGED broadcast. The second covers lookups from config strings to trigger and
 * task types. The third is an app lifecycle trigger fed by an activity-lifecycle observer
 * registered on the application.
 */
package com.raltatia

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Activity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class TriggerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Suppress("DEPRECATION")
    private fun battery(level: Int, scale: Int) {
        // Sticky, so a receiver registered later still gets the last level and scale; the expected
        // results below follow level divided by scale as a percentage.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale))
    }

    @Test
    fun batteryTriggersSplitAtFifteenPercent() {
        val source = BatteryStateTrigger(app)
        val low = BatteryLevelCondition(BatteryLevel.LOW, source)
        val ok = BatteryLevelCondition(BatteryLevel.OK, source)
        assertEquals(TriggerType.BATTERY_LOW, low.getKey())
        assertEquals(TriggerType.BATTERY_OK, ok.getKey())

        // 30 of 200 is 15%, which still counts as LOW.
        battery(30, 200)
        assertTrue(low.isSatisfied(Event2()))
        assertFalse(ok.isSatisfied(Event2()))

        // 31 of 200 is 15.5%, just above the split, so it counts as OK; one source answers both
        // conditions.
        battery(31, 200)
        assertFalse(low.isSatisfied(Event2()))
        assertTrue(ok.isSatisfied(Event2()))
    }

    @Test
    fun configNamesTriggerAndTaskTypes() {
        assertEquals(TriggerType.WIFI_SCAN, TriggerType.fromValue("WIFI_SCAN"))
        // An unknown name gives null rather than throwing.
        assertEquals(null, TriggerType.fromValue("NO_SUCH_TRIGGER"))
        // Task codes are given in lower case here, while trigger names are given in upper case.
        assertEquals(TaskType.THROUGHPUT_DOWNLOAD, TaskType.fromCode("throughput_download"))
        assertEquals(TriggerType.WIFI_SCAN, TriggerTypeCondition(TriggerTypeMapping.WIFI_SCAN_AVAILABLE, WifiScanSource()).getKey())
    }

    @Test
    fun theAppLifecycleTriggerFiresOnForegroundAndBackground() {
        val observer = AppLifecycleObserver()
        // The observer sees lifecycle callbacks only after it is registered, and it is
        // unregistered at the end so it does not outlive the test.
        app.registerActivityLifecycleCallbacks(observer)
        val trigger = AppLifecycleTrigger(AppStateMonitor(observer))
        assertEquals(TriggerType.APP_LIFECYCLE, trigger.getKey())
        // No activity has started yet, so the trigger is not satisfied.
        assertFalse(trigger.isSatisfied(Event2()))

        val activity = Robolectric.buildActivity(Activity::class.java).create().start()
        // Starting an activity records the move to foreground and satisfies the trigger.
        assertTrue(trigger.isSatisfied(Event2()))
        assertTrue(trigger.monitor.lifecycleState.foregroundEntered)
        activity.stop()
        // Stopping the only started activity records the move to background.
        assertTrue(trigger.monitor.lifecycleState.backgroundEntered)
        app.unregisterActivityLifecycleCallbacks(observer)
    }
}
