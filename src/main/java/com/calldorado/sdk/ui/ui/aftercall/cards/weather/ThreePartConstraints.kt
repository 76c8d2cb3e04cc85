/*
 * Constraint lambda linking an element to the given anchor, then to anchors of first and second.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t

/**
 * Constraints linked to [anchor], [first] and [second].
 */
class ThreePartConstraints(
    private val anchor: androidx.constraintlayout.compose.i_2.c_2,
    private val first: f_2,
    private val second: f_2
) : (e_2) -> Unit {
    override fun invoke(p1: e_2) {
        // 26 dp here, none for first, 3 dp for second.
        p1.f().a(anchor, 26.dp)
        p1.c().a(first.b())
        p1.b().a(second.e(), 3.dp)
        p1.i(t.a_5.a())
    }
}
