/*
 * Constraint lambda linking an element's anchors to p1.e() anchors, with one link to the supplied
 * anchor.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.t

/**
 * Constraints for the bottom row of the weather card.
 */
class BottomRowConstraints(
    private val anchor: androidx.constraintlayout.compose.i_2.c_2
) : (e_2) -> Unit {
    override fun invoke(p1: e_2) {
        p1.g().a(p1.e().e())
        p1.f().a(p1.e().d())
        // The sole link not taken from p1.e().
        p1.c().a(anchor)
        p1.b().a(p1.e().a())
        p1.i(t.a_5.a())
        p1.h(t.a_5.a())
    }
}
