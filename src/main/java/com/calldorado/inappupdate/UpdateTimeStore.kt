/*
 * Stores, in shared preferences, when a flexible update was last shown, and provides the clock
 * that checkForUpdate measures the flexible interval against.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.content.SharedPreferences

class UpdateTimeStore(context: Context) {
    companion object {
        private const val LAST_DISPLAYED_KEY = "LAST_DISPLAYED"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", Context.MODE_PRIVATE)

    /**
     * Defaults to 0 when nothing is stored, so the first interval check always passes.
     */
    fun getLastDisplayed(): Long = prefs.getLong(LAST_DISPLAYED_KEY, 0L)

    fun setLastDisplayed(timeMillis: Long) {
        prefs.edit().putLong(LAST_DISPLAYED_KEY, timeMillis).apply()
    }

    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
