/*
 * Holds optional lookup settings and turns them into a SyncConfig, filling each null field with a
 * fixed default before building it.
 */
package com.calldorado.lookup.config2

import com.calldorado.lookup.config.sync.SyncConfig
import com.calldorado.lookup.config3.LookupCodec

data class LookupConfig(
    val enabled: Boolean?,
    val cacheTtl: Long?,
    val requestTimeout: Long?,
    val retryDelay: Long?,
    val maxResults: Int?,
    val minScore: Long?,
    val maxScore: Long?,
    val sampleWindow: Long?,
    val pageSize: Int?,
    val excludedTags: String?
) {
    /**
     * Each null field takes its default, so missing values never stop the build; for example, a
     * config with only pageSize = 5 set yields pageSize 5 and defaults everywhere else. The token
     * is passed through unchanged as the last SyncConfig argument.
     */
    fun buildRequest(token: String): SyncConfig {
        val enabledOrDefault = enabled ?: true
        val cacheTtlOrDefault = cacheTtl ?: 32839L
        val requestTimeoutOrDefault = requestTimeout ?: 0x8047L
        val retryDelayOrDefault = retryDelay ?: 0x8047L
        val maxResultsOrDefault = maxResults ?: 14
        val minScoreOrDefault = minScore
            ?: 5891044L
        val maxScoreOrDefault = maxScore
            ?: 87077377L
        val sampleWindowOrDefault = sampleWindow
            ?: 121478L
        val pageSizeOrDefault = pageSize
            ?: 2
        // The default tag list is three decoded strings joined with commas and no spaces.
        val excludedTagsOrDefault = excludedTags
            ?: listOf(
                LookupCodec.decodeString("flash_mob"),
                LookupCodec.decodeString("font_color_constant"),
                LookupCodec.decodeString("imperfect")
            ).joinToString(",")

        return SyncConfig(
            enabledOrDefault, cacheTtlOrDefault, requestTimeoutOrDefault, retryDelayOrDefault,
            maxResultsOrDefault, minScoreOrDefault, maxScoreOrDefault, sampleWindowOrDefault,
            pageSizeOrDefault, excludedTagsOrDefault, token
        )
    }

    override fun toString(): String = super.toString()
}
