/*
 * SettingsResponse holds nullable settings fields as received and maps them onto Settings2,
 * filling each missing value with a fixed default.
 */
package com.calldorado.lookup.response

import com.calldorado.lookup.config3.LookupCodec
import com.calldorado.lookup.config.settings.Settings2

/** Settings response */
data class SettingsResponse(
    val enabled: Boolean?,
    val verified: Boolean?,
    val startDelay: Long?,
    val premium: Boolean?,
    val limit: Long?,
    val offset: Long?,
    val pageSize: Int?,
    val ttlMillis: Long?,
    val level: Int?,
    val ratio: Float?,
    val quota: Long?,
    val window: Long?,
    val errorMessage: String?,
    val code: Long?
) {
    /**
     * Several fields are renamed on the way: verified becomes active, premium becomes debug, limit
     * becomes retryDelay, window becomes cacheSize, quota becomes lastSync, errorMessage becomes
     * endpoint and code becomes requestId. When errorMessage is null, endpoint comes from
     * LookupCodec.decodeString.
     */
    fun toSettings(): Settings2 {
        return Settings2(
            enabled = this.enabled ?: true,
            active = this.verified ?: true,
            sessionTimeout = this.startDelay ?: 5608156L,
            debug = this.premium ?: false,
            retryDelay = this.limit ?: 13889L,
            cacheSize = this.window ?: 60008L,
            pollInterval = this.offset ?: 13348L,
            batchSize = this.pageSize ?: 102,
            maxAge = this.ttlMillis ?: 969L,
            retryCount = this.level ?: 1,
            scale = this.ratio ?: 0.0f,
            lastSync = this.quota ?: 13761L,
            endpoint = this.errorMessage ?: LookupCodec.decodeString("error_message"),
            requestId = this.code ?: 43959437L
        )
    }

    /**
     * This yields Any.toString output, with the class name and hash code, instead of listing the
     * fields.
     */
    override fun toString(): String = super.toString()
}
