/*
 * Holds call-log totals for today, the week and the month, and turns a time-span indicator into
 * the matching count, duration and localized title or subtitle. Every accessor maps 2 to today, 1
 * to the week and 0 to the month. Any other value gives 0 for numbers and null for text. The
 * repository passes in counters and durations that are already cumulative, so the weekly figures
 * include today.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_summary

import android.content.Context
import callid.name.announcer.R

data class CallLogInfoData(
    private val timeSpanIndicator: Int,
    private val dailyCounter: Int,
    private val weeklyCounter: Int,
    private val monthlyCounter: Int,
    private val dailyDuration: Int,
    private val weeklyDuration: Int,
    private val monthlyDuration: Int
) {
    /**
     * Example: with indicator 1, weeklyCounter 5 and dailyCounter 3, this returns 5.
     */
    fun getCount(): Int {
        return when (timeSpanIndicator) {
            1 -> {
                weeklyCounter
            }
            2 -> {
                dailyCounter
            }
            0 -> {
                monthlyCounter
            }
            else -> 0
        }
    }

    fun getDuration(): Int {
        return when (timeSpanIndicator) {
            1 -> {
                weeklyDuration
            }
            2 -> {
                dailyDuration
            }
            0 -> {
                monthlyDuration
            }
            else -> 0
        }
    }

    /**
     * Returns the month total whatever the indicator is, and the repository uses it to decide
     * which summary branch to show.
     */
    fun getMonthlyDuration(): Int {
        return monthlyDuration
    }

    fun getTitle(context: Context): String? {
        val title = when (timeSpanIndicator) {
            1 -> {
                R.string.summary_title_prev_week
            }
            2 -> {
                R.string.summary_title_today
            }
            0 -> {
                R.string.summary_title_prev_month
            }
            else -> {
                return null
            }
        }

        return context.getString(title)
    }

    fun getSubtitle(context: Context): String? {
        val subtitle = when (timeSpanIndicator) {
            1 -> {
                R.string.summary_subtitle_prev_week
            }
            2 -> {
                R.string.summary_subtitle_today
            }
            0 -> {
                R.string.summary_subtitle_prev_month
            }
            else -> {
                return null
            }
        }

        return context.getString(subtitle)
    }
}
