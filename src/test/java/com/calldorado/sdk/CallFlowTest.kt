package com.calldorado.sdk

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import callid.name.announcer.R
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.telephony.TelephonyManager
import android.view.View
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
import org.robolectric.shadows.ShadowSettings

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
        prepareCallDevice(app)
        SearchServer(listOf(SearchServer.Entry("+4512345678", "Alice Jensen", "+45 12 34 56 78", false))).use { server ->
            app.getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
                .putString("cdo_wic", """{"enable_callerid": true, "search_url": "${server.url}"}""")
                .commit()

            val service = deliverCallState(app, TelephonyManager.EXTRA_STATE_RINGING, null)
            waitUntil { server.requests.isNotEmpty() && composeTexts(*overlayViews().toTypedArray()).contains("Alice Jensen") }
            // C4: the number went to the search server and the call row holds the caller it answered.
            assertEquals(listOf("+4512345678"), server.requests.toList())
            waitUntil { lastCallContact().contains("Alice Jensen") }
            assertTrue(lastCallContact().contains("\"name\":\"Alice Jensen\",\"number\":\"+4512345678\""))
            // C5: the in-call card shows the caller found.
            assertTrue(composeTexts(*overlayViews().toTypedArray()).contains("Alice Jensen"))

            deliverCallState(app, TelephonyManager.EXTRA_STATE_OFFHOOK, service)
            deliverCallState(app, TelephonyManager.EXTRA_STATE_IDLE, service)
            // C6: the call ended answered, overlay allowed: the expanded after-call screen is started.
            val started = startedActivity(app, CallerIDActivity::class.java.name)
            assertNotNull(started)
            assertEquals("expanded_aftercall", started!!.getStringExtra("actype"))
            assertTrue(overlayViews().isEmpty())

            // Without the overlay permission the next call's card is an activity of its own (C5), and
            // when that call ends the after-call screen is offered as a full-screen notification (C6).
            ShadowSettings.setCanDrawOverlays(false)
            val next = deliverCallState(app, TelephonyManager.EXTRA_STATE_RINGING, null)
            val wic = startedActivity(app, WicActivity::class.java.name)
            assertNotNull(wic)
            val wicActivity = Robolectric.buildActivity(WicActivity::class.java, wic).setup().get()
            waitUntil { composeTexts(wicActivity.window.decorView).contains("Alice Jensen") }
            assertTrue(composeTexts(wicActivity.window.decorView).contains("Alice Jensen"))
            deliverCallState(app, TelephonyManager.EXTRA_STATE_IDLE, next)
            assertTrue(wicActivity.isFinishing)
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.cdo_notification_aftercall_title) }
            assertNotNull(notification)
            assertEquals(CallerIDActivity::class.java.name, shadowOf(notification!!.fullScreenIntent).savedIntent.component?.className)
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
}
