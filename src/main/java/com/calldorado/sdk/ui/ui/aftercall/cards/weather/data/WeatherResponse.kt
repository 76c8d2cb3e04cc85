package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

/**
 * Weather API response data class.
 * Maps directly to the JSON structure returned by the weather API.
 */
data class WeatherResponse(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lon: Double,
    @SerializedName("timezone")
    val timezone: String,
    @SerializedName("timezone_offset")
    val timezoneOffset: Int,
    @SerializedName("current")
    val current: CurrentWeather,
    @SerializedName("hourly")
    val hourly: List<HourlyWeather>,
    @SerializedName("daily")
    val daily: List<DailyWeather>,
)
