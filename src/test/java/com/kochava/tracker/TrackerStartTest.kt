package com.kochava.tracker

import android.app.Application
import android.content.Context
import com.kochava.core.task.manager.internal.TaskManager
import com.kochava.tracker.profile.internal.ProfileImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class TrackerStartTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun startStoresTheProfileAndALaterLaunchReadsItBack() {
        Tracker.getInstance().startWithAppGuid(app, "app-guid-1")

        // Wait until the start has been recorded in the profile's store.
        val prefs = app.getSharedPreferences("com.kochava.tracker.tracker.profile", Context.MODE_PRIVATE)
        val end = System.currentTimeMillis() + 10_000
        while (!prefs.contains("data.last_start")) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }

        // A later launch: a new profile over the same storage.
        val profile = ProfileImpl.create(app, TaskManager(), System.currentTimeMillis()).apply { load() }
        assertEquals("app-guid-1", profile.session.appGuid)
        assertEquals(1L, profile.link.sessionCount)
        assertTrue(profile.session.deviceId.startsWith("KA"))
        // The id made on the first start is kept, so this launch does not count as random.
        assertFalse(profile.session.isDeviceIdRandom)
        assertTrue(profile.link.isFirstStart)
        assertTrue(profile.link.lastStart > 0L)
        assertEquals(0, profile.eventsQueue.length())
    }
}
