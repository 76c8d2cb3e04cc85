/*
 * Holds an optional set of configuration pieces and turns them into a LookupRequest. toRecord
 * stamps the current time, converts each present piece through its own conversion method, and
 * substitutes a fixed fallback for each missing one. The request is therefore built even when
 * every field is null.
 */
package com.calldorado.lookup.config3

import com.calldorado.lookup.cache.CacheSettings
import com.calldorado.lookup.cache.Endpoint
import com.calldorado.lookup.cache.LookupConfigBuilder
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.config2.LookupConfig
import com.calldorado.lookup.response.SettingsResponse
import com.calldorado.lookup.config3.response.toggle.Toggle
import com.calldorado.lookup.config.settings.Settings2
import com.calldorado.lookup.config.sync.SyncConfig
import com.calldorado.lookup.state.key.TimeRange
import com.calldorado.lookup.state.key.flag.FlagValue
import com.calldorado.lookup.coroutines.tier.ReportMetrics
import com.calldorado.lookup.coroutines.tier.reader.model.ReaderInfo
import com.calldorado.lookup.dispatch2.FetchOptions
import com.calldorado.lookup.flow.AppInfo
import com.calldorado.lookup.location.ConfigSnapshot
import com.calldorado.lookup.request2.OptionalSettings
import com.calldorado.lookup.settings2.ScheduleConfig
import com.calldorado.lookup.timing.TimeFormatter

/**
 * A configuration snapshot containing the settings needed to perform a lookup request.
 * All fields are nullable; missing ones are replaced by defaults when the request is built.
 */
internal data class RequestConfig(
    val deadline: Long?,
    val deviceInfo: Toggle?,
    val settings: FetchOptions?,
    val appConfig: ConfigSnapshot?,
    val location: LookupConfig?,
    val sdkConfig: SettingsResponse?,
    val adsConfig: RemoteConfig?,
    val remoteConfig: OptionalSettings?,
    val policy: LookupConfigBuilder?,
) {
    /**
     * Converts this config snapshot to a [LookupRequest] for execution.
     *
     * @param appInfo Application identification information
     * @param endpoint API endpoint for the lookup service
     * @return A LookupRequest ready for execution
     */
    fun toRecord(appInfo: AppInfo,endpoint: Endpoint): LookupRequest {
        // Read the clock once so the numeric timestamp and the formatted time field describe the
        // same instant.
        val timestamp = System.currentTimeMillis()
        // Fallbacks come in two kinds. A null deviceInfo, settings, remoteConfig or adsConfig is
        // replaced by a ready-made value, and a null deviceInfo gives context true. A null
        // location, appConfig, sdkConfig or policy is replaced by an all-null instance that still
        // goes through the same conversion call. The location conversion also receives the app's
        // package name.
        return LookupRequest(
            build = 3939L,
            timestamp = timestamp,
            time = TimeFormatter.format(timestamp),
            appInfo = appInfo,
            flagValue = FlagValue(
                context = deviceInfo?.enabled ?: true,
            ),
            readerInfo = settings?.toConfig() ?: ReaderInfo(true, 2, null, 90604175L),
            syncConfig = (location ?: LookupConfig(
                null, null, null, null, null, null, null, null, null, null,
            )).buildRequest(appInfo.packageName),
            reportMetrics = (appConfig ?: ConfigSnapshot(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null,
            )).toConfig(),
            settings2 = (sdkConfig ?: SettingsResponse(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null,
            )).toSettings(),
            scheduleConfig = remoteConfig?.toConfig() ?: ScheduleConfig(true, 47380161L, true, 10, 10283L, false),
            timeRange = adsConfig?.toSettings() ?: TimeRange(true, -86L, 174827075L),
            cache = (policy ?: LookupConfigBuilder(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null,
            )).build(),
            endpoint = endpoint,
        )
    }

    /**
     * Delegates to Any.toString, so the result is the class name and hash code rather than the
     * field list a data class would otherwise generate.
     */
    override fun toString(): String = super.toString()
}
