package com.kochava.tracker

import android.app.Application
import com.kochava.core.task.manager.internal.TaskManager
import com.kochava.tracker.profile.internal.ProfileApi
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

        // A later launch: a new profile over the same storage.
        val end = System.currentTimeMillis() + 10_000
        var profile: ProfileApi
        do {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            profile = ProfileImpl.create(app, TaskManager(), System.currentTimeMillis()).apply { load() }
        } while (profile.session.appGuid != "app-guid-1" || profile.link.sessionCount != 1L)

        assertTrue(profile.session.deviceId.startsWith("KA"))
        // The id made on the first start is kept, so this launch does not count as random.
        assertFalse(profile.session.isDeviceIdRandom)
        assertTrue(profile.link.isFirstStart)
        assertTrue(profile.link.lastStart > 0L)
        assertEquals(0, profile.eventsQueue.length())
    }
}
