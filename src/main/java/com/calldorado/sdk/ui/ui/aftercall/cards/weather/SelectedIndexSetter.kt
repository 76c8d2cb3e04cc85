package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.t0

internal class SelectedIndexSetter(
    private val selectedIndex: t0<Int>,
) : (Int) -> Unit {
    /**
     * Delegates to updateIntegerState, so the setter stays one remembered instance per state
     * holder.
     */
    override fun invoke(index: Int) {
        HourlyWeatherComposeKt.updateIntegerState(selectedIndex, index)
    }
}
