/*
 * Renders one row of the weather lazy list, picking a composable by the CardType at index p2, with
 * a divider before the first row.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.u0
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calldorado.sdk.ui.ui.aftercall.AfterCallDivider
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.cards.ads.AdsCard
import com.calldorado.sdk.ui.util.AppUtils

/**
 * content for each item in the weather list.
 */
class WeatherListItemContent(
    private val items: List<CardType>,
    private val cardIds: ArrayList<String>
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // Index must lie within items or the lookup throws.
        val item = items[p2]
        // Only index 0 gets the divider built with 50 dp, so it appears once at the head of the
        // list.
        if (p2 == 0) {
            AfterCallDivider(
                u0.o(
                    Modifier, 50.dp
                ),
                DividerStyle.default()
            )
        }
        // Card types without a branch render nothing.
        when (item) {
            CardType.WEATHER_CARD -> {
                WeatherCard()
            }
            CardType.AD_CARD -> {
                // Ad zone name is taken from cardIds with this row's index and the "weather"
                // context.
                AdsCard(
                    topMargin = true,
                    adZone = AppUtils.getAdZoneName(cardIds, p2, context = "weather")
                )
            }
            CardType.FORECAST_CARD -> {
                HourlyWeather()
            }
            CardType.FORECAST_DAILY_CARD -> {
                DailyWeather()
            }
            else -> {}
        }
    }
}
