/*
 * A callback usable wherever a () -> Unit is expected; when invoked, it passes its Boolean state
 * and false to setMenuExpanded.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

internal class ClearFlagAction(
    private val flag: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setMenuExpanded(flag, false)
    }
}
