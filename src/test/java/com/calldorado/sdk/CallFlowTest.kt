package com.calldorado.sdk

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import callid.name.announcer.R
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.calldorado.sdk.services.CalldoradoForegroundService
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.ui.wic.WicActivity
import local.servers.SearchServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/**
 * One call from the app's start, as Android delivers it: PHONE_STATE ringing, off-hook, idle.
 * C4: the caller is looked up on the search server and the call is stored in Room.
 * C5: while it rings, the in-call card with the caller's name is in a window of its own (overlay allowed);
 *     without the overlay permission, a second call's card is WicActivity.
 * C6: when it ends, the after-call screen is started, expanded by the default config; without the
 *     overlay permission, its notification is posted.
 */
@RunWith(RobolectricTestRunner::class)
class CallFlowTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun answeredCallIsLookedUpShownAndFollowedByTheAfterCallScreen() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        ShadowSettings.setCanDrawOverlays(true)
        // Frames come only as the clock moves, so the card's endless animation lets the main thread idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // As on a device, unbinding a connection never bound throws (the announcer's receiver does so while it is off).
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true)

        // As on a device, Retrofit hands the server's answer to the main thread (it asks the VM's name once, at first use).
        System.setProperty("java.vm.name", "Dalvik")
        SearchServer(listOf(SearchServer.Entry("+4512345678", "Alice Jensen", "+45 12 34 56 78", false))).use { server ->
            app.getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
                .putString("cdo_wic", """{"enable_callerid": true, "search_url": "${server.url}"}""")
                .commit()

            val service = deliver(TelephonyManager.EXTRA_STATE_RINGING, null)
            waitFor { server.requests.isNotEmpty() && texts(overlayViews()).contains("Alice Jensen") }
            // C4: the number went to the search server and the call row holds the caller it answered.
            assertEquals(listOf("+4512345678"), server.requests.toList())
            waitFor { lastCallContact().contains("Alice Jensen") }
            assertTrue(lastCallContact().contains("\"name\":\"Alice Jensen\",\"number\":\"+4512345678\""))
            // C5: the in-call card shows the caller found.
            assertTrue(texts(overlayViews()).contains("Alice Jensen"))

            deliver(TelephonyManager.EXTRA_STATE_OFFHOOK, service)
            deliver(TelephonyManager.EXTRA_STATE_IDLE, service)
            // C6: the call ended answered, overlay allowed: the expanded after-call screen is started.
            var started: Intent? = null
            waitFor {
                started = generateSequence { shadowOf(app).nextStartedActivity }
                    .firstOrNull { it.component?.className == CallerIDActivity::class.java.name }
                started != null
            }
            assertNotNull(started)
            assertEquals("expanded_aftercall", started!!.getStringExtra("actype"))
            assertTrue(overlayViews().isEmpty())

            // Without the overlay permission the next call's card is an activity of its own (C5), and
            // when that call ends the after-call screen is offered as a full-screen notification (C6).
            ShadowSettings.setCanDrawOverlays(false)
            val next = deliver(TelephonyManager.EXTRA_STATE_RINGING, null)
            var wic: Intent? = null
            waitFor {
                wic = generateSequence { shadowOf(app).nextStartedActivity }
                    .firstOrNull { it.component?.className == WicActivity::class.java.name }
                wic != null
            }
            assertNotNull(wic)
            val wicActivity = Robolectric.buildActivity(WicActivity::class.java, wic).setup().get()
            waitFor { texts(listOf(wicActivity.window.decorView)).contains("Alice Jensen") }
            assertTrue(texts(listOf(wicActivity.window.decorView)).contains("Alice Jensen"))
            deliver(TelephonyManager.EXTRA_STATE_IDLE, next)
            assertTrue(wicActivity.isFinishing)
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.cdo_notification_aftercall_title) }
            assertNotNull(notification)
            assertEquals(CallerIDActivity::class.java.name, shadowOf(notification!!.fullScreenIntent).savedIntent.component?.className)
        }
    }

    /** Sends the phone-state broadcast to the manifest's receivers and runs the service start they ask for. */
    private fun deliver(state: String, running: ServiceController<CalldoradoForegroundService>?): ServiceController<CalldoradoForegroundService> {
        app.sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4512345678")
        )
        idle()
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == CalldoradoForegroundService::class.java.name }
        val controller = running?.withIntent(intent) ?: Robolectric.buildService(CalldoradoForegroundService::class.java, intent).create()
        controller.startCommand(0, 1)
        idle()
        return controller
    }

    /** Runs the main thread for a bounded time: the in-call card animates without end. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(50)
        }
    }

    private fun lastCallContact(): String {
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("UiDatabase").path, null, SQLiteDatabase.OPEN_READONLY)
        return db.use { it.rawQuery("SELECT contact FROM lastcallmodel", null).use { c -> if (c.moveToFirst()) c.getString(0) else "" } }
    }

    /** The views added to the window manager outside any activity (the overlay). */
    private fun overlayViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { it.javaClass.name == "androidx.compose.ui.platform.ComposeView" }
    }

    private fun texts(views: List<View>): List<String> {
        val out = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach { collect(it) }
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        views.forEach { walk(it) }
        return out
    }
}
