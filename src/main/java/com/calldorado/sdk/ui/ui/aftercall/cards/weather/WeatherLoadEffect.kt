/*
 * Suspending block that resolves the response's lat and lon to a city with
 * WeatherComposableKt.reverseGeocodeCity, then writes it into state through setStringState.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import androidx.compose.runtime.t0
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import kotlinx.coroutines.o0

/**
 * Computes the text for [response] and stores it in [state].
 */
internal class WeatherLoadEffect(
    private val context: Context,
    private val response: WeatherResponse,
    private val state: t0<String>,
) : suspend (o0) -> Unit {
    override suspend fun invoke(scope: o0) {
        // setStringState runs only after this call returns; if it throws, state keeps its previous
        // value.
        val city = WeatherComposableKt.reverseGeocodeCity(context, response.lat, response.lon)
        HourlyWeatherComposeKt.setStringState(state, city)
    }
}
