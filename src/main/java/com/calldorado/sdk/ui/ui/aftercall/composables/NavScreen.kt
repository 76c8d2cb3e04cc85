/*
 * Singleton objects carry the route strings that NavHost composable entries match on to choose
 * which screen to show.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

// Navigation destinations, each identified by its route
sealed class NavScreen(val route: String) {
    object ExpandedAftercallScreen : NavScreen("expanded_aftercall")
    object LightAftercallScreen : NavScreen("light_aftercall")
    object ExpandedWeatherScreen : NavScreen("expanded_weather")
    object ExpandedNewsScreen : NavScreen("expanded_news")
    object ExpandedDetailedNewsScreen : NavScreen("expanded_detailed_news")
}
