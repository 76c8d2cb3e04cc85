package com.calldorado.sdk

import android.Manifest
import callid.name.announcer.R
import android.database.sqlite.SQLiteDatabase
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CallLog
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.ui.settings.SettingsActivity
import local.servers.SearchServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A missed call from the app's start (PHONE_STATE ringing, then idle), then the after-call screen it opens.
 * C7: the light screen first (config aftercall_control_value 0), then the expanded one with the cards the
 *     config's cdo_aftercall/card_list names, in that order.
 * C8: the cards: the unanswered call (stored in Room, named on its card), the call summary from the call log, the quick reply (a tap drafts the SMS to the caller), settings (a tap opens them).
 */
@RunWith(RobolectricTestRunner::class)
class AfterCallScreenTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun missedCallOpensTheExpandedScreenWithTheConfiguredCards() {
        prepareCallDevice(app)
        // The phone's call log: the caller rang twice just before, unanswered.
        Robolectric.setupContentProvider(CallLogRows::class.java, CallLog.AUTHORITY)
        // The call cards need the call log permission, as the user grants it in the opt-in.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)

        SearchServer(listOf(SearchServer.Entry("+4512345678", "Alice Jensen", "+45 12 34 56 78", false))).use { server ->
            app.getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
                .putString("cdo_wic", """{"enable_callerid": true, "search_url": "${server.url}"}""")
                .putString("cdo_aftercall", """{"card_list": "no_answer,quick_reply,summary,settings", "aftercall_control_value": 0}""")
                .commit()

            val service = deliverCallState(app, TelephonyManager.EXTRA_STATE_RINGING, null)
            waitUntil { server.requests.isNotEmpty() }
            idleMain()
            deliverCallState(app, TelephonyManager.EXTRA_STATE_IDLE, service)
            val started = startedActivity(app, CallerIDActivity::class.java.name)
            assertNotNull(started)

            val activity = Robolectric.buildActivity(CallerIDActivity::class.java, started).setup().get()
            val quickReply = app.getString(CalldoradoStrings.QUICK_REPLY_INCOMING_FIRST)
            // C7: the config's normal control opens the light screen first: the call card, no card list.
            assertEquals(null, started!!.getStringExtra("actype"))
            waitUntil { composeTexts(activity.window.decorView).contains("Alice Jensen") }
            assertTrue(composeTexts(activity.window.decorView).contains("Alice Jensen"))
            assertFalse(composeTexts(activity.window.decorView).contains(quickReply))
            // Its dismiss action opens the expanded screen.
            click(activity.window.decorView, app.getString(CalldoradoStrings.dismiss))
            waitUntil { composeTexts(activity.window.decorView).contains(quickReply) }
            val shown = composeTexts(activity.window.decorView)

            // C7: the configured cards, in the configured order; a card the list leaves out is absent.
            val tops = listOf(
                app.getString(CalldoradoStrings.noAnswerTitle),
                app.getString(R.string.quick_reply_title),
                app.getString(CalldoradoStrings.settings_card_title)
            ).map { top(activity.window.decorView, it) }
            assertTrue("cards $shown at $tops", tops.all { it != null } && tops == tops.sortedBy { it })
            assertFalse(shown.contains(app.getString(CalldoradoStrings.reminderCardTitle)))

            // C8: the unanswered incoming call is kept for the call card, and the card names the caller.
            assertTrue(shown.any { it.startsWith("Alice Jensen\n") })
            val missed = SQLiteDatabase.openDatabase(app.getDatabasePath("UiDatabase").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT name, callType, numberOfCalls FROM incompletecallhistorymodel WHERE number = ?", arrayOf("+4512345678"))
                    .use { c -> if (c.moveToFirst()) listOf(c.getString(0), c.getString(1), c.getInt(2).toString()) else emptyList() }
            }
            assertEquals(listOf("Alice Jensen", "missed_call", "1"), missed)

            // C8: the call summary counts the caller's calls in the call log.
            waitUntil { composeTexts(activity.window.decorView).any { it.matches(Regex("\\D+2")) } }
            val summary = composeTexts(activity.window.decorView)
            assertTrue("summary $summary", summary.contains(app.getString(R.string.calllog_summary)) && summary.any { it.matches(Regex("\\D+2")) })

            // C8: the quick reply drafts an SMS to the caller with the reply tapped.
            click(activity.window.decorView, quickReply)
            var sms: Intent? = null
            waitUntil {
                sms = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_SENDTO }
                sms != null
            }
            assertEquals("sms:+4512345678", sms!!.dataString)
            assertEquals(quickReply, sms!!.getStringExtra("sms_body"))

            // C8: the settings card opens the SDK's settings screen.
            click(activity.window.decorView, app.getString(CalldoradoStrings.settings_card_title))
            assertNotNull(startedActivity(app, SettingsActivity::class.java.name))
        }
    }

    /** Stands in for the system's call log: the rows asked for by number. */
    class CallLogRows : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            val now = System.currentTimeMillis()
            if (args?.contains("+4512345678") == true) {
                listOf(now - 1_000, now - 2_000).forEach { date ->
                    cursor.addRow(projection!!.map { col ->
                        when (col) { CallLog.Calls.DURATION -> 0; CallLog.Calls.DATE -> date; CallLog.Calls.TYPE -> CallLog.Calls.MISSED_TYPE; else -> null }
                    })
                }
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Where on screen the text stands (its top edge), or null when it is not shown. */
    private fun top(view: View, text: String): Float? = semanticsRoots(view).flatMap { semanticsNodes(it) }
        .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }?.boundsInRoot?.top

    /** Taps the clickable node that holds the text, as a finger on it would. */
    private fun click(view: View, text: String) {
        val target = semanticsRoots(view).flatMap { semanticsNodes(it) }.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                semanticsNodes(n).any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } &&
                n.children.none { c -> semanticsNodes(c).any { it.config.getOrNull(SemanticsActions.OnClick) != null && semanticsNodes(it).any { d -> d.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } } } }
        }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        idleMain()
    }
}
