/*
 * SharedPreferences wrapper that encrypts keys and values before they reach the backing store and
 * decrypts them on read. Every value is kept as encrypted text, so typed getters decrypt the
 * string and parse it, and EncryptedEditor writes through the same cipher and preferences name.
 * Listener calls go straight to the backing preferences.
 */
package com.calldorado.lookup.prefs.encrypted

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.calldorado.lookup.crypto2.StringEncryptor
import com.calldorado.lookup.fetch.format.PrefsNameResolver

internal class EncryptedPreferences(
    internal val prefs: SharedPreferences,
    private val prefix: String,
    private val context: Context
) : SharedPreferences {

    val prefsName
        get() = PrefsNameResolver.resolve(context, prefix)

    private val editor = EncryptedEditor(this)

    val cipher = StringEncryptor(
        key = context.packageName,
        iv = cipherMode,
        keySize = 1018
    )

    /**
     * Always returns the same editor instance.
     */
    override fun edit(): SharedPreferences.Editor = editor

    override fun getAll(): MutableMap<String, *> =
        prefs.all.toList()
            .mapNotNull { (k, v) ->
                cipher.decryptOrNull(prefsName, k)?.let {
                    // Entries whose key fails to decrypt are dropped, and a value that fails to
                    // decrypt maps to null.
                    it to v?.toString()?.run { cipher.decryptOrNull(prefsName, this) }
                }
            }
            .toMap().toMutableMap()

    override fun contains(key: String?): Boolean =
        prefs.contains(cipher.encryptOrEmpty(prefsName, key))

    override fun getBoolean(key: String?, defValue: Boolean): Boolean =
        getDecrypted(key, defValue.toString())?.toBoolean() ?: defValue

    override fun getFloat(key: String?, defValue: Float): Float =
        getDecrypted(key, defValue.toString())?.toFloat() ?: defValue

    override fun getInt(key: String?, defValue: Int): Int =
        getDecrypted(key = key, defaultValue = defValue.toString())?.toInt() ?: defValue

    override fun getLong(key: String?, defValue: Long): Long =
        getDecrypted(key, defValue.toString())?.toLong() ?: defValue

    override fun getString(key: String?, defValue: String?): String? =
        getDecrypted(key, defValue)

    override fun getStringSet(
        key: String?,
        defValues: MutableSet<String>?
    ): Set<String>? =
        getDecrypted(key, null)?.split(',')?.map {
            // Stored text "a, b" yields the set {"a", "b"}.
            it.trim()
        }?.toSet()

    fun getDecrypted(key: String?, defaultValue: String?): String? =
        prefs.getString(cipher.encryptOrEmpty(prefsName, key), defaultValue).run {
            // If decryption gives null, the caller's default is returned.
            cipher.decryptOrNull(prefsName, this) ?: defaultValue
        }

    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) = prefs.registerOnSharedPreferenceChangeListener(listener)

    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) = prefs.unregisterOnSharedPreferenceChangeListener(listener)

    val cipherMode: Int
        get() = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) 2 else 0

}
