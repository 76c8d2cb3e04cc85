package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

/**
 * Suspends until the city is resolved from the response coordinates, then updates the label.
 */
internal suspend fun fetchWeatherCoroutine(
    context: Context,
    it: WeatherResponse,
    unitsLabel: MutableState<String>
) {
    val cityName = reverseGeocodeCity(context, it.lat, it.lon)

    setUnitsLabel(unitsLabel, cityName)
}
