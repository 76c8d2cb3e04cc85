/*
 * Drives the SDK settings screen through ComposeScreen, in order: CCPA is first switched on by the
 * opt-in broadcast, then the limit dialog, the opt-out dialog and the delete dialog are each
 * opened and confirmed. The pref_CCPA value in PreferenceStore is the state shared across steps:
 * the opt-out check only means something after the first step stored true. A local receiver
 * records the app's delete request, and the success text is polled for with a deadline.
 */
package com.calldorado.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

/**
 * C3: from the SDK settings screen, the CCPA limit and opt-out dialogs, then delete my data: the SDK clears its
 * data, asks the app by its delete broadcast, the app clears its trackers and answers, and the dialog shows success.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class DeleteMyDataTest {

    @Test
    fun ccpaDialogsAndDeleteMyDataAnsweredByTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val store = PreferenceStore(app)
        // A Californian user: the optin's CCPA broadcast reaches the app, which turns CCPA on in the SDK.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        // setPackage keeps the broadcast to this app's receivers; the looper is idled so they run
        // before the preference is read.
        app.sendBroadcast(Intent("optin.action.ccpa.STATE_CHANGED").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        // With a default of false, only a stored true passes.
        assertTrue(store.getBoolean("pref_CCPA", false))

        val asked = mutableListOf<String>()
        // Registered with LocalBroadcastManager, so only in-process local broadcasts with that
        // action are counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { asked.add(intent.action!!) }
        }, IntentFilter("CDO_SETTINGS_DELETE_MY_DATA_APP"))

        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val screen = ComposeScreen(activity)

        screen.click(app.getString(CalldoradoStrings.limitCcpaTitle))
        screen.click(app.getString(CalldoradoStrings.limitCcpaConfirmNotGranted))
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:" + app.packageName, details.dataString)

        screen.click(app.getString(CalldoradoStrings.ccpaItemTitle))
        screen.click(app.getString(CalldoradoStrings.ccpaOptOutButton))
        // The default here is true, so the assertion passes only if the opt-out stored false.
        assertFalse(store.getBoolean("pref_CCPA", true))
        assertEquals(app.getString(CalldoradoStrings.ccpaOptOutToast), ShadowToast.getTextOfLatestToast())

        screen.click(app.getString(CalldoradoStrings.deleteMyDataTitle))
        assertTrue(screen.texts().contains(app.getString(CalldoradoStrings.deleteDataInitialMessage)))
        screen.click(app.getString(CalldoradoStrings.deleteButton))
        val success = app.getString(CalldoradoStrings.deleteDataSuccessMessage)
        val deadline = System.currentTimeMillis() + 9_000
        // Each texts() call idles the main looper, so this loop also advances the UI while waiting
        // up to nine seconds.
        while (!screen.texts().contains(success) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Exactly one delete request reached the app.
        assertEquals(listOf("CDO_SETTINGS_DELETE_MY_DATA_APP"), asked)
        assertTrue(screen.texts().contains(success))
    }
}
