/*
 * Setter that WeatherCardContent hands to WeatherCardDropDownMenu. Each call writes the given Int,
 * unchanged and unchecked, into selectedIndex through updateIntegerState.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

internal class SelectedIndexSetter(
    private val selectedIndex: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        updateIntegerState(selectedIndex, index)
    }
}
