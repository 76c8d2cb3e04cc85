/*
 * Reads the "inapp_update" Remote Config JSON and decides which update type, if any, covers the
 * running versionCode. Each type has an enable flag and an inclusive version window. Every
 * construction path runs validate, which throws on inconsistent windows. fetch turns any failure
 * into null: an unreadable value, a missing field or a rejected range. The manager then skips its
 * check.
 */
package com.calldorado.inappupdate

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement

data class InAppUpdateConfig @Throws(Exception::class) constructor(
    private val versionCode: Long,
    private val enableImmediate: Boolean,
    private val immediateMinVersion: Long,
    private val immediateMaxVersion: Long,
    private val enableFlexible: Boolean,
    private val flexibleMinVersion: Long,
    private val flexibleMaxVersion: Long,
    private val flexibleDurationHours: Int,
) {
    /**
     * Runs for the secondary constructor too, since that delegates to the primary one.
     */
    init {
        validate()
    }

    companion object {
        fun fetch(versionCode: Long): InAppUpdateConfig? {
            return try {
                val jsonString = FirebaseRemoteConfig.getInstance().getValue("inapp_update").asString()
                val jsonElement = Gson().fromJson(jsonString, JsonElement::class.java)
                // A null parse result yields a null config instead of an exception.
                jsonElement?.let { InAppUpdateConfig(versionCode, it) }
            } catch (e: Exception) {
                Log.d("InAppUpdateConfig", "Failed getting Firebase config: " + e.message)
                null
            }
        }
    }

    /**
     * A missing key gives a null element, and reading a value from it throws; fetch catches that.
     */
    @Throws(Exception::class)
    constructor(
        versionCode: Long,
        json: JsonElement,
    ) : this(
        versionCode = versionCode,
        enableImmediate = json.asJsonObject["enableImmediate"].asBoolean,
        immediateMinVersion = json.asJsonObject["immediateMinVersion"].asLong,
        immediateMaxVersion = json.asJsonObject["immediateMaxVersion"].asLong,
        enableFlexible = json.asJsonObject["enableFlexible"].asBoolean,
        flexibleMinVersion = json.asJsonObject["flexibleMinVersion"].asLong,
        flexibleMaxVersion = json.asJsonObject["flexibleMaxVersion"].asLong,
        flexibleDurationHours = json.asJsonObject["flexibleDurationHours"].asInt,
    )

    /**
     * Converts to Long before multiplying, so 24 hours gives 86,400,000 ms without Int overflow.
     */
    fun getFlexibleIntervalMillis(): Long = flexibleDurationHours.toLong() * 60 * 60 * 1000

    fun isImmediateApplicable(): Boolean {
        // Bounds are inclusive: with a window of 100 to 120, version 120 applies.
        return enableImmediate && versionCode >= immediateMinVersion && versionCode <= immediateMaxVersion
    }

    fun isFlexibleApplicable(): Boolean {
        return enableFlexible && versionCode >= flexibleMinVersion && versionCode <= flexibleMaxVersion
    }

    @Throws(Exception::class)
    private fun validate() {
        if (enableImmediate && immediateMinVersion > immediateMaxVersion) {
            throw Exception("Invalid version range.")
        }
        if (enableFlexible && flexibleMinVersion > flexibleMaxVersion) {
            throw Exception("Invalid version range.")
        }
        // When both types are enabled, the immediate window must end no later than the flexible
        // one starts. Immediate 100–120 with flexible 120–150 passes, and version 120 is then in
        // both windows. Immediate max 121 throws.
        if (enableImmediate && enableFlexible && immediateMaxVersion > flexibleMinVersion) {
            throw Exception("Invalid version range.")
        }
    }
}
