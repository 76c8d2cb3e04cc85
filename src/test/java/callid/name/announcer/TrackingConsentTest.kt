package callid.name.announcer

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.calldorado.optin.OptinPrefs
import com.calldorado.optin.i_2
import com.calldorado.sdk.preferences.PreferenceStore
import com.elnezo.cuebiqsdk.ElnezoInitProvider
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A12 and A14: a consent change reaches CCPABroadcastReceiver from the manifest; each accepted provider is started
 * (CellRebel; Elnezo with the stored consent), the daily alarm is set, and when it fires DAUAlarmReceiver reports
 * the accepted providers and keeps its run time. With "do not sell" switched on the providers are stopped.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingConsentTest {

    @Test
    fun consentChangeStartsProvidersAndTheDailyAlarmReportsThem() {
        val app = RuntimeEnvironment.getApplication()
        // Android creates the manifest's providers as the process starts.
        Robolectric.setupContentProvider(ElnezoInitProvider::class.java, "callid.name.announcer.elnezoinitprovider")
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putBoolean("accepted_key", true).commit()
        i_2.a_2.e(app, true)

        app.sendBroadcast(Intent("optin.action.ccpa.STATE_CHANGED"))
        shadowOf(Looper.getMainLooper()).idle()

        val cellRebel = app.getSharedPreferences("cellrebel_tracking", Context.MODE_PRIVATE)
        assertTrue(cellRebel.getBoolean("tracking", false))
        assertTrue(PreferenceStore(app).getBoolean("pref_CCPA", false))
        awaitElnezo()
        val elnezo = currentContextual.sdkStatusAccessor.get().success()!!
        assertTrue(elnezo.settings.dataCollectionEnabled)
        assertTrue(elnezo.consent.regulationConsent.toString(), elnezo.consent.regulationConsent.toString().contains("Granted"))

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val dau = alarms.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.component?.className == DAUAlarmReceiver::class.java.name
        }
        assertTrue(dau.interval == AlarmManager.INTERVAL_DAY)
        alarms.fireAlarm(dau)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getLong("dau_timestamp_of_last_run", 0) > 0)
        awaitEvents(app, "daily_init_data_partner_cellrebel", "daily_init_data_partner_cu",
            "daily_init_data_partner_os", "daily_init_data_partner_outlogic", "dau_cu_consent")

        OptinPrefs.getInstance(app).setSellMyInfoEnabled(true)
        app.sendBroadcast(Intent("optin.action.ccpa.STATE_CHANGED"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cellRebel.getBoolean("tracking", true))
        assertFalse(PreferenceStore(app).getBoolean("pref_CCPA", true))
    }

    private fun awaitElnezo() {
        val latch = CountDownLatch(1)
        current.executeOperation { latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
    }

    private fun awaitEvents(context: Context, vararg names: String) {
        val events = File(context.filesDir, "dora_events.jsonl")
        val end = System.currentTimeMillis() + 10_000
        while (!(events.exists() && names.all { events.readText().contains("\"$it\"") })) {
            assertTrue("events not sent: ${names.toList()}", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
