/*
 * Helpers that load a class by name without throwing and read the app's version code. They also
 * run calendar checks in the device's default time zone. minutesUntilHour gives the daily worker
 * its initial delay, while isSunday and isSameDay decide whether it shows anything.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.os.Build
import org.joda.time.DateTime
import org.joda.time.Duration
import java.util.Calendar

internal object UpdateUtils {
    fun loadClassOrNull(
        applicationContext: Context,
        pClassName: String
    ): Class<*>? {
        val loader: ClassLoader = applicationContext.classLoader
        var cls: Class<*>?

        return try {
            // Any Exception while loading, such as an unknown name, yields null.
            cls = loader.loadClass(pClassName)
            cls
        } catch (ignored: Exception) {
            null
        }
    }

    fun getVersionCode(context: Context): Long {
        // API 28 and later expose the full long version code; older releases only have the int
        // field, widened here.
        val versionCode: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        }

        return versionCode
    }

    fun isSunday(): Boolean {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return day == Calendar.SUNDAY
    }

    fun isSameDay(dateMilis: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = dateMilis
        val cal2 = Calendar.getInstance()

        val same = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)

        return same
    }

    fun minutesUntilHour(hour24Format: Int): Long {
        val duration =
            Duration(DateTime.now(), DateTime.now().withTimeAtStartOfDay().plusDays(1).plusHours(hour24Format))

        val secondsUntilTomorrow = duration.standardSeconds

        // Today if the hour has not been reached yet, otherwise tomorrow
        val secondsUntilNotificationTime: Long = if (DateTime.now().hourOfDay < hour24Format) {
            Duration(DateTime.now(), DateTime.now().withTimeAtStartOfDay().plusHours(hour24Format)).standardSeconds
        } else {
            secondsUntilTomorrow
        }

        // Partial minutes round up, so 90 seconds gives 2. Example with hour 15: at 10:30 the
        // result is 270 minutes. At 15:05 the hour is not below 15, so it counts to tomorrow's
        // 15:00, giving 1435 minutes.
        return Math.ceil(secondsUntilNotificationTime.toDouble() / 60).toLong()
    }
}
