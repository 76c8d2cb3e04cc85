/*
 * A zero-argument callback that passes the held Boolean state and false to setMenuExpanded when
 * invoked.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ClearFlagAction(
    private val flag: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        setMenuExpanded(flag, false)
    }
}
