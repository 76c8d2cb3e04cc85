/*
 * Writes each index it is handed into state via setSelectedIndex; WeatherContentLambda passes it
 * to OptionSelector as onSelect.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

internal class SelectionSetterLambda(
    private val state: MutableState<Int>
) : (Int) -> Unit {

    override fun invoke(i: Int) {
        setSelectedIndex(state, i)
    }
}
