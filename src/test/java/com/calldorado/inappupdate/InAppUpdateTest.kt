/*
 * Runs the in-app update flow under Robolectric against Play Core's FakeAppUpdateManager, which
 * the tests drive by hand as both the store and the user. setUp clears the three singletons, makes
 * sure a default FirebaseApp exists, and stores Remote Config defaults. Only then does it hand the
 * fake to InAppUpdateManager.initialize, so every test starts from the same config. Each step that
 * starts async work is followed by idling the main looper, so posted listeners run before the
 * asserts.
 */
package com.calldorado.inappupdate

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import android.app.Notification
import android.app.NotificationManager
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calldorado.inappupdate.notification.NotificationWorker
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executors
import androidx.work.WorkManager
import com.calldorado.inappupdate.notification.NotificationHelper
import com.calldorado.inappupdate.notification.WorkerScheduler
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppUpdateTest {
    /**
     * Read when JUnit creates the test instance, which happens once per test, so this is always
     * the current test's Application.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var store: FakeAppUpdateManager

    @Before
    fun setUp() {
        // The singletons outlive one test in Robolectric's sandbox: start each test from none.
        for (c in listOf(InAppUpdateManager::class.java, NotificationHelper::class.java, WorkerScheduler::class.java)) {
            // The field is static, so the receiver is null; getDeclaredField throws if any of the
            // three classes lacks a field named instance.
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        if (FirebaseApp.getApps(app).isEmpty()) {
            try {
                FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                    .setProjectId("test").setApiKey("AIzaTest").build())
            } catch (e: IllegalStateException) {
                // Crashlytics refuses to start without its Gradle build id; the app and Remote Config are set up.
            }
        }
        // Flexible updates for this build's version (1750), prompted at most once a day.
        val config = """{"enableImmediate":false,"immediateMinVersion":0,"immediateMaxVersion":0,
            "enableFlexible":true,"flexibleMinVersion":1000,"flexibleMaxVersion":2000,"flexibleDurationHours":24}"""
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("inapp_update" to config))
        // Spins the main looper until the defaults Task finishes, so initialize below runs after
        // the defaults are stored.
        while (!defaults.isComplete) ShadowLooper.idleMainLooper()
        store = FakeAppUpdateManager(app)
        InAppUpdateManager.initialize(app, store)
    }

    @Test
    fun flexibleUpdateIsPromptedDownloadedAndInstalledFromTheSnackbar() {
        store.setUpdateAvailable(1751, AppUpdateType.FLEXIBLE)
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The same FrameLayout is both the content view and the container given to the activity,
        // so texts can find what appears in it.
        activity.setContainerView(container)

        activity.onUpdateResume()
        ShadowLooper.idleMainLooper()
        assertTrue(store.isConfirmationDialogVisible)
        assertEquals(AppUpdateType.FLEXIBLE, store.typeForUpdateInProgress)

        store.userAcceptsUpdate()
        store.downloadStarts()
        // The byte counts are set between two downloadStarts calls: 50 of 200 bytes is 25 percent,
        // the figure the next assertion looks for.
        store.setTotalBytesToDownload(200)
        store.setBytesDownloaded(50)
        store.downloadStarts()
        ShadowLooper.idleMainLooper()
        assertTrue(texts(container).any { it.endsWith(" 25%") })

        store.downloadCompletes()
        ShadowLooper.idleMainLooper()
        assertTrue(texts(container).contains(activity.getString(UpdateStrings.updateMessage)))

        // The double-bang fails the test when no view has this id; clicking the view must bring up
        // the store's install splash.
        val install = activity.findViewById<View>(InAppUpdateResourceIds.secondViewId)!!
        install.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(store.isInstallSplashScreenVisible)

        // Stats are kept once per version: the dialog and download were logged for 1750.
        val prefs = app.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", Context.MODE_PRIVATE)
        // getLong falls back to 0, so reading 1750 shows each key was written with this build's
        // version code.
        assertEquals(1750L, prefs.getLong("flexible_update_dialog", 0L))
        assertEquals(1750L, prefs.getLong("flexible_update_downloading", 0L))
    }

    @Test
    fun downloadFinishedWhileAwayIsOfferedForInstallOnResume() {
        store.setUpdateAvailable(1751, AppUpdateType.FLEXIBLE)
        val first = Robolectric.buildActivity(InAppUpdateActivity::class.java).setup()
        first.get().onUpdateResume()
        ShadowLooper.idleMainLooper()
        store.userAcceptsUpdate()
        // The first activity is torn down before the download starts, so the completion happens
        // with no update activity resumed and the second one must pick it up on onUpdateResume.
        first.pause().stop().destroy()
        store.downloadStarts()
        store.downloadCompletes()

        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        activity.setContainerView(container)
        activity.onUpdateResume()
        ShadowLooper.idleMainLooper()
        assertTrue(texts(container).contains(activity.getString(UpdateStrings.updateMessage)))
    }

    @Test
    fun dailyReminderIsScheduled() {
        // Only setUp has run in this test, so the one enqueued unique work comes from set-up; get
        // blocks on the future.
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification_worker_tag").get()
        assertEquals(1, infos.size)
        assertEquals(WorkInfo.State.ENQUEUED, infos[0].state)
    }

    @Test
    fun reminderWorkerNotifiesUnlessDeclinedTodayOrSunday() {
        store.setUpdateAvailable(1751, AppUpdateType.FLEXIBLE)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val timeStore = UpdateTimeStore(app)

        // An update declined today suppresses the reminder.
        timeStore.setLastDisplayed(timeStore.currentTimeMillis())
        runWorker()
        // Notifications accumulate across both runs, so this zero count is what lets the later
        // single() check see only the second run's notification.
        assertEquals(0, notifications.allNotifications.size)

        // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, which is two days before now.
        timeStore.setLastDisplayed(timeStore.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L)
        runWorker()
        // The expectation follows the real day the test runs on: on Sunday no notification is
        // expected.
        if (UpdateUtils.isSunday()) {
            assertEquals(0, notifications.allNotifications.size)
        } else {
            val shown = notifications.allNotifications.single()
            assertEquals(app.getString(UpdateStrings.notificationTitle), shown.extras.getString(Notification.EXTRA_TITLE))
        }
    }

    /**
     * Builds WorkerParameters by hand with empty input, no tags, zero counts, and one
     * single-thread executor. The progress and foreground updaters return futures that are never
     * set.
     */
    private fun runWorker() {
        val executor = Executors.newSingleThreadExecutor()
        val taskExecutor = WorkManagerTaskExecutor(executor)
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, taskExecutor, WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        // doWork is called directly, without WorkManager scheduling or constraints, and the looper
        // is then idled so anything posted to the main thread runs.
        runBlocking { NotificationWorker(app, params).doWork() }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Collects the text of every TextView under the view, depth-first in child order; buttons
     * count because they are TextViews, and other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
