/*
 * A callback usable as a () -> Unit that, for one fixed index, calls selectUnit on the view model,
 * then passes the index to onSelect, then calls setMenuExpanded with false.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

internal class SelectAndClearAction(
    private val model: WeatherViewModel,
    private val index: Int,
    private val onSelect: Function1<Int, Unit>,
    private val flag: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        model.selectUnit(index)
        onSelect.invoke(index)
        setMenuExpanded(flag, false)
    }
}
