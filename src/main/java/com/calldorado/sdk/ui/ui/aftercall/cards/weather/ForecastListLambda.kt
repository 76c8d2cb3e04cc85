/*
 * Fills a lazy row with hourly forecast entries: it drops entries whose time, taken as seconds, is
 * already past, keeps at most the first 24 remaining, and renders each index through
 * ItemContentLambda with the shared selection state.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

internal class ForecastListLambda(
    private val weather: MutableState<WeatherResponse?>,
    private val selectedState: MutableState<Int>
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        // Adds no items when no weather or no hourly list is loaded.
        val hourlyList = weather.value?.hourly ?: return
        val upcomingList = hourlyList.filter { hourlyItem ->
            hourlyItem.dt * 1000L >= System.currentTimeMillis()
        }
        // Only the first 24 upcoming entries are shown
        val subList = upcomingList.filterIndexed { index, _ -> index < 24 }
        val itemContent = ItemContentLambda(subList, selectedState)
        listScope.items(
            subList.size,
            null,
            ListItemLambda(NullKeyLambda, subList)
        ) { index -> itemContent(this, index) }
    }
}
