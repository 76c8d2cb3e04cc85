/*
 * Registers an inexact daily RTC_WAKEUP alarm that broadcasts to DAUAlarmReceiver. Before
 * scheduling, it probes whether a matching PendingIntent already exists. It then uses the
 * receiver's stored last-run time to choose the first trigger: a day from now if the receiver
 * already ran today, otherwise two minutes from now.
 */
package callid.name.announcer

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.text.format.DateFormat
import android.util.Log
import java.util.Calendar

object DauAlarmScheduler {
    private val TAG = DauAlarmScheduler::class.java.simpleName

    private fun isAlarmRegistered(context: Context): Boolean {
        val intent = Intent(context, DAUAlarmReceiver::class.java)
        // FLAG_NO_CREATE returns null instead of creating an intent. A non-null result therefore
        // means a PendingIntent with request code 0 for this receiver intent already exists, such
        // as one made by an earlier registerAlarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE
                or PendingIntent.FLAG_MUTABLE) != null
    }

    private fun wasRunToday(context: Context): Boolean {
        var result = false
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val lastRun = prefs.getLong("dau_timestamp_of_last_run", 0L)
        // 0 is the default when the key was never written, so a fresh install counts as not run
        // today.
        if (lastRun != 0L) {
            val nowCal = Calendar.getInstance()
            val lastRunCal = Calendar.getInstance()
            nowCal.timeInMillis = System.currentTimeMillis()
            lastRunCal.timeInMillis = lastRun
            // Both DAY_OF_YEAR and YEAR must match, so the same day of the year in different years
            // does not count as today.
            if ((nowCal.get(Calendar.DAY_OF_YEAR) == lastRunCal.get(Calendar.DAY_OF_YEAR))
                    && (nowCal.get(Calendar.YEAR) == lastRunCal.get(Calendar.YEAR))) {
                result = true
            }
        }
        return result
    }

    @JvmStatic
    fun registerAlarm(context: Context) {
        if (!isAlarmRegistered(context)) {
            Log.d(TAG, "registerAlarm: ")
            val intent = Intent(context, DAUAlarmReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // If the cast fails, alarmMgr is null and the ?. calls below schedule nothing.
            val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // If the receiver last ran earlier today, the first trigger is now plus INTERVAL_DAY
            // (24 hours). Otherwise the calendar is moved two minutes ahead and used directly.
            // Either way the alarm then repeats every INTERVAL_DAY, inexactly.
            if (wasRunToday(context)) {
                Log.d(TAG, "registerAlarm: add a day to the alarm")
                alarmMgr?.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis + AlarmManager.INTERVAL_DAY,
                        AlarmManager.INTERVAL_DAY, pendingIntent)
            } else {
                calendar.add(Calendar.MINUTE, 2)
                Log.d(TAG, "registerAlarm: add some minutes to alarm")
                alarmMgr?.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        AlarmManager.INTERVAL_DAY, pendingIntent)
            }
            Log.d(TAG, "registerAlarm: date = " + DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar))
        } else {
            Log.d(TAG, "registerAlarm: already registered")
        }
    }
}
