package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the city for the response's coordinates and stores it in the location text: suspends
 * until the city is resolved from the response coordinates, then updates the label.
 */
class FetchWeatherCoroutine(
    private val context: Context,
    private val response: WeatherResponse,
    private val locationText: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The location text is written only after this lookup returns, so a lookup that throws
        // leaves the text unchanged.
        val city =
            reverseGeocodeCity(context, response.lat, response.lon)
        setLocationText(locationText, city)
    }
}
