/*
 * A latitude and longitude pair in degrees.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards

data class LatLon(
    val lat: Double,
    val lon: Double
)
