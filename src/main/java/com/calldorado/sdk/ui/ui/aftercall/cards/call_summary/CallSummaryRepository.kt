/*
 * Queries the device call log for one number, summarizes its calls for today, this week and this
 * month, and publishes a randomly chosen summary sentence as Compose state. loadSummary runs the
 * query on an IO coroutine, and summarizeCalls walks the rows into a CallLogInfoData.
 * publishResult writes Success or Failure to resultState on the main thread. The state starts as
 * Loading and is the same object the view model exposes.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_summary

import android.content.Context
import android.database.Cursor
import android.provider.CallLog
import androidx.compose.runtime.mutableStateOf
import callid.name.announcer.R
import com.calldorado.sdk.ui.util.Resource
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallSummaryRepository(
  val context: Context
) {

  private val resultState = mutableStateOf<Resource<String>>(Resource.Loading())
  fun getResultState() = resultState

  fun loadSummary(fullNumber: String, formattedNumber: String, name: String) {
    val ioScope = CoroutineScope(Dispatchers.IO)
    ioScope.launch {
      try {
        val contactName = name
        // The display label prefers the contact name, then the formatted number, then the raw
        // number, and it replaces the xxx placeholder in the strings.
        val formattedFallbackNumber =
          if (contactName.isBlank()) if (formattedNumber.isBlank()) fullNumber else formattedNumber else contactName

        val selectionArgs = arrayOf(fullNumber)
        val strOrderBy = CallLog.Calls.DATE + " DESC"

        // Only rows whose NUMBER equals fullNumber exactly come back, newest first, and
        // summarizeCalls relies on that order to stop early.
        val cursor = context.applicationContext.contentResolver.query(
          CallLog.Calls.CONTENT_URI,
          arrayOf(CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.TYPE),
          CallLog.Calls.NUMBER + " in(?)",
          selectionArgs,
          strOrderBy
        )

        if (cursor == null) {
          publishResult(false)
          return@launch
        }

        // The branch is picked at random and then narrowed: a month with no talk time forces the
        // call-count branch, and the this-month branch is replaced once the month total reaches
        // 1000 seconds. Example: indicator 2 with 1500 monthly seconds and a positive timeInTalk
        // becomes 0 or 1.
        var timeSpanIndicator = (0..2).random()
        val callLogInfo = summarizeCalls(cursor)
        // These values and the title or subtitle text use the indicator drawn inside
        // summarizeCalls, not timeSpanIndicator here, which only selects the branch below.
        val numberOfCalls = callLogInfo.getCount()
        val timeInTalk = callLogInfo.getDuration()

        if (callLogInfo.getMonthlyDuration() != 0) {
          if (timeSpanIndicator == 2 && callLogInfo.getMonthlyDuration() >= 1000) {
            timeSpanIndicator = if (timeInTalk > 0) (0..1).random() else 0
          }
        } else {
          timeSpanIndicator = 0
        }


        // A branch publishes only when its text is available; otherwise resultState keeps its
        // previous value.
        when (timeSpanIndicator) {
          0 -> {// Number of calls
            val title = callLogInfo.getTitle(context)
            if (title != null && numberOfCalls != -1) {
              val summaryString = title.replace(
                "xxx",
                formattedFallbackNumber
              ) + numberOfCalls

              publishResult(true, summaryString)
            }
          }

          1 -> { // Time in talk
            val subtitle = callLogInfo.getSubtitle(context)
            if (subtitle != null && timeInTalk != -1) {
              val summaryString = subtitle.replace(
                "xxx",
                formattedFallbackNumber
              ) +
                  formatDuration(timeInTalk)

              publishResult(true, summaryString)
            }
          }

          2 -> { // Time in talk this month
            if (callLogInfo.getMonthlyDuration() != -1) {
              val summaryString = ""
                .plus(
                  context.getString(R.string.summary_timeintalk_prevmonth).replace(
                    "xxx",
                    formattedFallbackNumber
                  )
                )
                .plus(formatDuration(callLogInfo.getMonthlyDuration()))

              publishResult(true, summaryString)
            }
          }
          else -> {
            publishResult(false)
          }
        }

        cursor.close()
      } catch (e: Exception) {
        publishResult(false)
      }
    }
  }

  private fun publishResult(success: Boolean, message: String? = null) {
    // Compose state is written on the main dispatcher, and a missing message is published as
    // Failure.
    val mainScope = CoroutineScope(Dispatchers.Main)
    mainScope.launch {
      if (success && message != null) {
        resultState.value = Resource.Success(message)
      } else resultState.value = Resource.Failure(null)
    }
  }

  private fun summarizeCalls(cursor: Cursor): CallLogInfoData {
    cursor.moveToPosition(-1)
    val durationColIndex: Int = cursor.getColumnIndex(CallLog.Calls.DURATION)
    val dateColIndex: Int = cursor.getColumnIndex(CallLog.Calls.DATE)

    val callTime = Calendar.getInstance()

    // Start of today at hour, minute and second zero; the week and month boundaries are derived
    // from it.
    val bounderDay: Calendar = Calendar.getInstance().apply {
      set(Calendar.HOUR_OF_DAY, 0)
      set(Calendar.MINUTE, 0)
      set(Calendar.SECOND, 0)
    }

    val bounderWeek: Calendar = Calendar.getInstance().apply {
      timeInMillis = bounderDay.timeInMillis
      set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    }

    val bounderMonth: Calendar = Calendar.getInstance().apply {
      timeInMillis = bounderDay.timeInMillis
      set(Calendar.DAY_OF_MONTH, 1)
    }

    var dailyDuration = 0
    var weeklyDuration = 0
    var monthlyDuration = 0

    var callsToday = 0
    var callsThisWeek = 0
    var callsThisMonth = 0

    val dateArray = ArrayList<Long>()
    var isDone = false

    // Rows come newest first; stop at the first call older than this month or once a period exceeds 6000 calls
    while (cursor.moveToNext() && !isDone) {
      val callDate = cursor.getLong(dateColIndex)
      val callDuration = cursor.getInt(durationColIndex)

      dateArray.add(callDate)

      callTime.timeInMillis = callDate

      // Branches are tested in order, so a call counts only toward the narrowest period it falls
      // in. The 6000 caps are checked only once a row falls before today or before this week.
      when {
        callTime.after(bounderDay) -> {
          dailyDuration += callDuration
          callsToday++
        }

        callsToday > 6000 -> {
          isDone = true
        }

        callTime.after(bounderWeek) -> {
          weeklyDuration += callDuration
          callsThisWeek++
        }

        callsThisWeek > 6000 -> {
          isDone = true
        }

        callTime.after(bounderMonth) -> {
          monthlyDuration += callDuration
          callsThisMonth++
        }

        else -> {
          isDone = true
        }
      }
    }

    // Two or more calls today allow any span, two or more earlier this week allow week or month,
    // and otherwise only month is possible. The span is then drawn at random within that range.
    val timeSpanIndicator = when {
      callsToday > 1 -> 2
      callsThisWeek > 1 -> 1
      else -> 0
    }

    val rand = (0..timeSpanIndicator).random()

    // Totals are cumulative. Example: 3 calls today, 2 earlier this week and 4 earlier this month
    // give 5 weekly and 9 monthly calls.
    val weeklyCounter = callsToday + callsThisWeek
    val monthlyCounter = weeklyCounter + callsThisMonth
    val totalWeeklyDuration = dailyDuration + weeklyDuration
    val totalMonthlyDuration = totalWeeklyDuration + monthlyDuration

    return CallLogInfoData(
      rand,
      callsToday,
      weeklyCounter,
      monthlyCounter,
      dailyDuration,
      totalWeeklyDuration,
      totalMonthlyDuration
    )
  }

  /**
   * Formats seconds as minutes and seconds with no hour field. Example: 125 gives 02:05 and 3725
   * gives 62:05, while zero or a negative value gives 00:00.
   */
  private fun formatDuration(totalSeconds: Int): String {
    if(totalSeconds <= 0) return "00:00"

    var output = ""

    val seconds = totalSeconds % 60

    val minutes = totalSeconds / 60

    output += when {
      minutes < 1  -> "00:"
      minutes in 1..9 -> "0$minutes:"
      else -> "$minutes:"
    }

    output += when {
      seconds == 0 -> "00"
      seconds in 1..9 -> "0$seconds"
      else -> "$seconds"
    }

    return output
  }
}
