package com.calldorado.lookup.timing

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats a record's time as the local calendar day it falls on. */
object TimeFormatter {
    @JvmStatic
    fun format(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))
}
