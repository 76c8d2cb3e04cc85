/*
 * Checks the facade after the host's start call. isSdkActive reads the stored cdo_app config so
 * that getBooleanValue resolves its flags. setConditionsAccepted stores the consent in
 * PreferenceStore, and sendEvent appends an event to dora_events.jsonl in the files directory. The
 * event write finishes off the test thread, so the test polls the file for up to five seconds.
 */
package com.calldorado.sdk

import android.app.Application
import android.content.Context
import com.calldorado.sdk.preferences.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The host's start call (a_2.h = SdkFacade.isSdkActive) and the facade calls that follow it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkFacadeTest {

    @Test
    fun startReadsConfigStoresConsentAndRecordsEvents() {
        val context: Context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
            .putString("cdo_app", """{"in_app_rating_controller": true}""")
            .commit()

        assertTrue(SdkFacade.isSdkActive(context))
        assertTrue(SdkFacade.getBooleanValue("in_app_rating_controller", false))
        // A key absent from the config falls back to the default passed in.
        assertEquals(false, SdkFacade.getBooleanValue("missing_flag", false))

        SdkFacade.setConditionsAccepted(context, true)
        assertTrue(PreferenceStore(context).getBoolean("pref_optin_acceptance", false))

        SdkFacade.sendEvent("app_enter", "IN_APP_EVENT")
        val events = File(context.filesDir, "dora_events.jsonl")
        val deadline = System.currentTimeMillis() + 5000
        // Loops until the file holds the event or the 5000 ms deadline passes. A timeout shows up
        // as the first() below throwing, because no line matches.
        while ((!events.exists() || !events.readText().contains("app_enter")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        val line = events.readLines().first { it.contains("\"app_enter\"") }
        assertTrue(line.contains("IN_APP_EVENT"))
        // The stored line carries an up_speed field beside the event name and type.
        assertTrue(line.contains("up_speed"))
    }
}
