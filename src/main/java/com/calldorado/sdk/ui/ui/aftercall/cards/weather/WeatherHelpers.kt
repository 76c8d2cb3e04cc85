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
