/*
 * Semantics lambda that hands its receiver and the stored ref to z.a.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.semantics.y
import androidx.constraintlayout.compose.x
import androidx.constraintlayout.compose.z

/**
 * Applies the layout's semantics for [ref].
 */
class SemanticsModifier(private val ref: x) : (y) -> Unit {
    override fun invoke(p1: y) {
        // Same ref for every call.
        z.a(p1, ref)
    }
}
