/*
 * Editor for EncryptedPreferences that stores each value as text in the backing preferences, with
 * key and value both encrypted using the resolved preferences name. Each call takes a fresh editor
 * from the backing preferences, so a put takes effect only when commit or apply is called on the
 * editor it returns.
 */
package com.calldorado.lookup.prefs.encrypted

import android.content.SharedPreferences

internal class EncryptedEditor(
    private val prefs: EncryptedPreferences
) : SharedPreferences.Editor {

    override fun apply() {
        // Commits synchronously, on a new editor obtained here.
        prefs.prefs.edit().commit()
    }

    override fun clear(): SharedPreferences.Editor = prefs.prefs.edit().clear()

    override fun commit(): Boolean = prefs.prefs.edit().commit()

    /**
     * Each primitive is stored as its toString text, for example true as "true", and parsed back
     * by the matching getter.
     */
    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor =
        putEncrypted(key, value.toString())

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor =
        putEncrypted(key, value.toString())

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor =
        putEncrypted(key, value.toString())

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor =
        putEncrypted(key, value.toString())

    override fun putString(key: String?, value: String?): SharedPreferences.Editor =
        putEncrypted(key, value.toString())

    override fun putStringSet(
        key: String?,
        value: MutableSet<String>?
    ): SharedPreferences.Editor = putEncrypted(key, value!!.joinToString(","))

    override fun remove(key: String?): SharedPreferences.Editor {
        return prefs.prefs.edit()
            .remove(prefs.cipher.encryptOrEmpty(prefs.prefsName, key))
    }

    fun putEncrypted(key: String?, value: String?): SharedPreferences.Editor {
        return prefs.prefs.edit().putString(
            prefs.cipher.encryptOrEmpty(prefs.prefsName, key),
            prefs.cipher.encryptOrEmpty(prefs.prefsName, value)
        )
    }

}
