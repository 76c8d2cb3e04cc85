package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import android.location.Geocoder
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The city at the coordinates, from the Geocoder; empty when none is known.
 */
@Suppress("DEPRECATION")
fun reverseGeocodeCity(context: Context, lat: Double, lon: Double): String {
    return try {
        Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1)
            ?.firstOrNull()?.locality.orEmpty()
    } catch (e: Exception) {
        ""
    }
}

fun resolveLocationName(context: Context, weather: WeatherResponse): String =
    reverseGeocodeCity(context, weather.lat, weather.lon)

fun setLocationText(locationText: MutableState<String>, city: String) {
    locationText.value = city
}

/**
 * Temperatures come in Celsius (the service is asked for metric); units 1 shows Fahrenheit.
 */
fun formatTemperature(celsius: Double, units: Int): String =
    if (units == 1) "${(celsius * 9 / 5 + 32).roundToInt()}°F" else "${celsius.roundToInt()}°C"

/** Setters of the weather cards' remembered states (selected unit, selected index, menu open). */
fun setUnitsState(state: MutableState<Int>, units: Int) {
    state.value = units
}

fun setSelectedIndex(state: MutableState<Int>, index: Int) {
    state.value = index
}

fun updateIntegerState(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun setMenuExpanded(state: MutableState<Boolean>, expanded: Boolean) {
    state.value = expanded
}

/**
 * Wind speeds come in metres per second (metric); units 1 shows miles per hour.
 */
fun formatWindSpeed(metresPerSecond: Double, units: Int): String =
    if (units == 1) "${(metresPerSecond * 2.23694).roundToInt()} mph" else "${metresPerSecond.roundToInt()} m/s"
