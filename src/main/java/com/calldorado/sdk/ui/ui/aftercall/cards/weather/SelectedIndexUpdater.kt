package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

/**
 * Stores the selected index in [state].
 */
class SelectedIndexUpdater(private val state: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // The index is stored as given, with no range check here.
        setUnitsState(state, p1)
    }
}
