package com.elnezo.cuebiqsdk.storage.accessor

import android.content.Context
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.rawmodels.SDKStatusRawV1
import com.elnezo.cuebiqsdk.parsing.JsonParser

/**
 * Reads and writes the [SDKStatus] as JSON in the SDK's preferences.
 */
class SDKStatusAccessor(private val context: () -> Context, private val jsonParser: JsonParser) {

    private val prefs get() = context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Synchronized
    fun get(): QTry<SDKStatus, ElnezoError> =
        try {
            val json = prefs.getString(KEY_STATUS, null)
            val status = json?.let {
                SDKStatusRawV1.conversion.toModel(jsonParser.fromJson(it, SDKStatusRawV1::class.java))
            } ?: SDKStatus.initial
            QTry.success(status)
        } catch (e: Exception) {
            QTry.failure(ElnezoError.accessor(e))
        }

    @Synchronized
    fun set(status: SDKStatus): QTry<SDKStatus, ElnezoError> =
        try {
            val json = jsonParser.toJson(SDKStatusRawV1.conversion.fromModel(status))
            if (prefs.edit().putString(KEY_STATUS, json).commit()) {
                QTry.success(status)
            } else {
                QTry.failure(ElnezoError.accessor())
            }
        } catch (e: Exception) {
            QTry.failure(ElnezoError.accessor(e))
        }

    /**
     * Reads the status, applies [f] to it and stores the result, as one step for other modify calls.
     */
    fun modify(f: SDKStatus.() -> SDKStatus): QTry<SDKStatus, ElnezoError> =
        synchronized(this) {
            when (val status = get()) {
                is QTry.Success -> set(status.value.f())
                is QTry.Failure -> status
            }
        }

    companion object {
        const val PREFS_NAME = "com.elnezo.cuebiqsdk.status"
        const val KEY_STATUS = "sdk_status"
    }
}

/**
 * The same as the member [SDKStatusAccessor.modify], for a function taking the status as its parameter.
 */
fun SDKStatusAccessor.modify(f: (SDKStatus) -> SDKStatus): QTry<SDKStatus, ElnezoError> = modify(fun SDKStatus.() = f(this))
