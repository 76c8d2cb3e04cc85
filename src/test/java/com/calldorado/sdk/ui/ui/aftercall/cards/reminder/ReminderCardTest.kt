/*
 * Opens the reminder card, types a note, moves the hour wheel two steps by touch and saves. It
 * then follows the reminder through storage, alarm and notification. The row read through
 * TimestampedDao must hold the typed text and the picked hour and minute. The alarm manager must
 * hold one alarm at that time, whose PendingIntent targets ReminderBroadcastReceiver. Firing that
 * PendingIntent by hand must post one notification with the reminder title, the note, and a
 * content intent to CallerIDActivity.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import com.aigestudio.wheelpicker.WheelPicker
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.SdkFacade
import com.calldorado.sdk.localDB.dao.TimestampedDao
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.ui.aftercall.cards.CardScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** C9: the reminder card stores the picked time in callreminders, sets the alarm, whose broadcast posts the notification. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderCardTest {

    @Test
    fun pickedReminderIsStoredAlarmedAndNotified() {
        val app: Context = RuntimeEnvironment.getApplication()
        SdkFacade.isSdkActive(app)
        val screen = CardScreen { ReminderCard() }
        screen.click(app.getString(CalldoradoStrings.reminderCardTitle))
        screen.type("Call Anna back")

        // Two hours further on the hour wheel.
        val wheels = screen.views().filterIsInstance<WheelPicker>()
        // Index 1 of the card's WheelPicker views is the hour wheel and index 2 the minute wheel,
        // as the checks on the saved time below require.
        val hours = wheels[1]
        val start = hours.currentItemPosition
        val t = SystemClock.uptimeMillis()
        // A drag from y=300 to y=170, 130 px upward within 60 ms, is expected to move the wheel
        // two items forward.
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, 300f - 130f, 0))
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10f, 300f - 130f, 0))
        // The expected position is capped at 23: starting at 22, the sum 24 becomes 23.
        assertEquals(minOf(start + 2, 23), hours.currentItemPosition)
        screen.click(app.getString(CalldoradoStrings.save))

        val dao = GlobalContext.get().get<TimestampedDao>()
        // The query runs on the IO dispatcher rather than on the test's main thread.
        val latest = { runBlocking(Dispatchers.IO) { dao.getLatest() } }
        assertTrue(screen.waitFor { latest() != null })
        val row = latest()!!
        assertEquals("Call Anna back", row.text)
        val picked = Calendar.getInstance().apply { timeInMillis = row.time }
        assertEquals(hours.currentItemPosition, picked[Calendar.HOUR_OF_DAY])
        // The minute wheel steps by five, so position 3 must store minute 15.
        assertEquals(wheels[2].currentItemPosition * 5, picked[Calendar.MINUTE])

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertTrue(screen.waitFor { alarms.scheduledAlarms.isNotEmpty() })
        val alarm = alarms.scheduledAlarms.single()
        // The alarm fires exactly at the stored reminder time.
        assertEquals(row.time, alarm.triggerAtTime)
        assertEquals(ReminderBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        // send() delivers the broadcast that the alarm would deliver; the notification it leads to
        // is awaited below.
        alarm.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(screen.waitFor { notifications.allNotifications.isNotEmpty() })
        val notification = notifications.allNotifications.single()
        assertEquals(app.getString(CalldoradoStrings.reminder_title), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Call Anna back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(CallerIDActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
