/*
 * A zero-argument callback that selects the stored index on the view model, forwards the same
 * index to onSelect, then passes the flag and false to setMenuExpanded.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class SelectAndClearAction(
    private val model: WeatherViewModel,
    private val index: Int,
    private val onSelect: Function1<Int, Unit>,
    private val flag: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        model.selectUnit(index)
        onSelect.invoke(index)
        setMenuExpanded(flag, false)
    }
}
