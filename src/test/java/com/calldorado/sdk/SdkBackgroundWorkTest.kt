package com.calldorado.sdk

import android.content.Context
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import callid.name.announcer.CNAApplication
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.thirdparties.TutelaManager
import com.qualityinfo.InsightCore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors

/**
 * C13: the app's start on a device that kept an older SDK's data: the data is migrated once, third parties start
 * on opt-in and stop on CCPA opt-out, and the daily DAU worker is scheduled and reports.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SdkBackgroundWorkTest.UpgradedInstall::class)
class SdkBackgroundWorkTest {

    /** The app as installed over an older SDK version, whose data is on the device at first start. */
    class UpgradedInstall : CNAApplication() {
        override fun onCreate() {
            getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE).edit().putBoolean("cfgIsOptInAccepted", true).commit()
            getSharedPreferences("cdo_user_settings_pref", Context.MODE_PRIVATE).edit()
                .putString("user_settings_key", """[{"typeObj":{"type":"MissedCalls"},"state":false}]""").commit()
            getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
                .putString("cdo_thirdparty", """{"enable-tutela":true,"enable-umlaut":true}""").commit()
            super.onCreate()
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun legacyDataMigratedThirdPartiesStartAndStopAndDailyReportRuns() {
        val app = RuntimeEnvironment.getApplication()
        val store = PreferenceStore(app)
        waitFor { store.getInt("cdo_version", 0) != 0 }
        assertEquals(70181119, store.getInt("cdo_version", 0))
        assertTrue(store.getBoolean("pref_optin_acceptance", false))
        assertFalse(store.getBoolean("pref_switch_missed_call", true))
        assertFalse(app.getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE).contains("cfgIsOptInAccepted"))

        // The host's opt-in accepts the terms: the enabled third parties start; a CCPA opt-out stops them.
        SdkFacade.setConditionsAccepted(app, true)
        waitFor { TutelaManager().isInitialized(app) && InsightCore.isInitialized() }
        assertTrue(TutelaManager().isInitialized(app) && InsightCore.isInitialized())
        SdkFacade.setOptedIn(app, false)
        waitFor { !TutelaManager().isInitialized(app) && !InsightCore.isInitialized() }
        assertFalse(TutelaManager().isInitialized(app) || InsightCore.isInitialized())

        // The daily report: enqueued at the SDK's start, its worker reports the stat and the app's Firebase event.
        var infos = emptyList<WorkInfo>()
        waitFor { infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("DAU_REPORT_TAG").get(); infos.isNotEmpty() }
        assertEquals(WorkInfo.State.ENQUEUED, infos.single().state)
        val executor = Executors.newSingleThreadExecutor()
        val spec = executor.submit<androidx.work.impl.model.WorkSpec> {
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(infos.single().id.toString())
        }.get()!!
        assertEquals(24 * 60 * 60 * 1000L, spec.intervalDuration)
        val params = WorkerParameters(infos.single().id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        val worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, spec.workerClassName, params) as Worker
        assertTrue(worker.doWork() is androidx.work.ListenableWorker.Result.Success)
        ShadowLooper.idleMainLooper()

        val events = File(app.filesDir, "dora_events.jsonl")
        waitFor { events.exists() && events.readText().contains("\"cdo_client_info\"") }
        val report = JSONObject(events.readLines().first { it.contains("\"cdo_client_info\"") }).getJSONObject("params")
        assertEquals("0111", report.getString("settings_status"))
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == "custom_firebase_event" && it.getStringExtra("eventName") == "active_users_cdo"
        })
    }
}
