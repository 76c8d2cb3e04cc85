/*
 * Wraps one private SharedPreferences file for the SDK. Reads return the caller's default when the
 * key is absent. Writes go through edit().apply(), so a read right after sees the new value while
 * the disk write happens in the background.
 */
package com.calldorado.sdk.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's key-value store. put* and set* are the same writes under the two names callers use.
 */
class PreferenceStore(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("calldorado_sdk_preferences", Context.MODE_PRIVATE)

    fun contains(key: String): Boolean = prefs.contains(key)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    /**
     * The platform declares getString's result nullable, and the elvis keeps this method's return
     * non-null.
     */
    fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue
    /**
     * A key stored as another type makes these getters throw ClassCastException, e.g. getInt on a
     * key written with putLong.
     */
    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)
    fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)
    fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    /**
     * Each write opens its own editor and applies at once, so several puts are separate writes,
     * not one batch.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
    fun setString(key: String, value: String) = putString(key, value)
    fun setInt(key: String, value: Int) = putInt(key, value)
    fun setLong(key: String, value: Long) = putLong(key, value)
    fun setFloat(key: String, value: Float) = putFloat(key, value)
}
