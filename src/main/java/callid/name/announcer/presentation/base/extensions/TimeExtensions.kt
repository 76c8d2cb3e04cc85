/*
 * Turns an "HH:mm" string into epoch millis for that clock time today, with seconds and
 * milliseconds set to zero.
 */
package callid.name.announcer.presentation.base.extensions

import java.util.Calendar
import java.util.Date

fun String.parseTimeToMillis(defaultHours: Int, defaultMinutes: Int): Long {
    val values = if (this.contains(":")) {
        this.split(":")
    } else {
        listOf(defaultHours.toString(), defaultMinutes.toString())
    }

    // For example, "7:30" gives 07:30 today; "7:" keeps 7 and uses the default minutes; text with
    // no colon uses both defaults.
    val hours = values[0].toIntOrNull() ?: defaultHours
    val minutes = values[1].toIntOrNull() ?: defaultMinutes

    return Calendar.getInstance().apply {
        time = Date()
        set(Calendar.HOUR_OF_DAY, hours)
        set(Calendar.MINUTE, minutes)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
