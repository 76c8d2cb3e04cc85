/*
 * Holds a prebuilt composable lambda that renders WeatherAttribution.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.Composable

object WeatherComposableSingletons {

    val lambda1: @Composable () -> Unit = {
        WeatherAttribution()
    }

}
