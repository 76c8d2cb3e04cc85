package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.t0

internal class SelectionSetterLambda(
    private val state: t0<Int>
) : (Int) -> Unit {

    override fun invoke(i: Int) {
        setSelectedIndex(state, i)
    }
}
