/*
 * Gson models of the weather service's One Call answer. The current conditions, each hourly entry
 * and each daily entry carry their own list of WeatherDescription. @SerializedName ties each
 * property to its JSON key, so feels_like fills feelsLike and dt fills timestamp.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

/**
 * One condition of the One Call response ("weather" arrays): its text and icon code.
 */
data class WeatherDescription(
    @SerializedName("id") val id: Int,
    @SerializedName("main") val main: String,
    @SerializedName("description") val description: String,
    @SerializedName("icon") val icon: String
)

/**
 * The current conditions. dt is read as Int here, while the hourly and daily entries read it as
 * Long.
 */
data class CurrentWeather(
    @SerializedName("dt") val timestamp: Int,
    @SerializedName("temp") val temp: Double,
    @SerializedName("feels_like") val feelsLike: Double,
    @SerializedName("pressure") val pressure: Int,
    @SerializedName("humidity") val humidity: Int,
    @SerializedName("wind_speed") val windSpeed: Double,
    @SerializedName("wind_deg") val windDeg: Int,
    @SerializedName("weather") val weather: List<WeatherDescription>
)

data class HourlyWeather(
    @SerializedName("dt") val dt: Long,
    @SerializedName("temp") val temp: Double,
    @SerializedName("pop") val pop: Double,
    @SerializedName("weather") val weather: List<WeatherDescription>
)

data class DailyTemperature(
    @SerializedName("min") val min: Double,
    @SerializedName("max") val max: Double
)

/**
 * A daily entry nests its low and high in DailyTemperature instead of holding one temp value.
 */
data class DailyWeather(
    @SerializedName("dt") val dt: Long,
    @SerializedName("temp") val temp: DailyTemperature,
    @SerializedName("pop") val pop: Double,
    @SerializedName("weather") val weather: List<WeatherDescription>
)
