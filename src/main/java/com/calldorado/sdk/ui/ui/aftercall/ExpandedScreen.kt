/*
 * Expanded screens for weather, a news list and news details.
 */
package com.calldorado.sdk.ui.ui.aftercall

enum class ExpandedScreen {
    EXPANDED_WEATHER_SCREEN,
    EXPANDED_NEWS_SCREEN,
    EXPANDED_NEWS_DETAILS_SCREEN
}
