/*
 * Fills a d0 scope with hourly forecast entries: the hourly list from getWeatherData(weather) is
 * cut to entries at or after now, then to 24 of them, and that one subList goes to both
 * ListItemLambda and ItemContentLambda.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.lazy.d0
import androidx.compose.runtime.t0
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

internal class ForecastListLambda(
    private val weather: t0<WeatherResponse?>,
    private val selectedState: t0<Int>
) : (d0) -> Unit {

    override fun invoke(listScope: d0) {
        // A null response or a null hourly list returns before b is called.
        val hourlyList = getWeatherData(weather)?.hourly ?: return
        // dt is treated as seconds and scaled by 1000 to match currentTimeMillis.
        val upcomingList = hourlyList.filter { hourlyItem ->
            hourlyItem.dt * 1000L >= System.currentTimeMillis()
        }
        // Only the first 24 upcoming entries are shown
        val subList = upcomingList.filterIndexed { index, _ -> index < 24 }
        listScope.b(
            subList.size,
            null,
            ListItemLambda(NullKeyLambda, subList),
            androidx.compose.runtime.internal.c_2.c(-632812321, true, ItemContentLambda(subList, selectedState))
                as Function4<androidx.compose.foundation.lazy.h_2, Int, androidx.compose.runtime.j, Int, Unit>
        )
    }
}
