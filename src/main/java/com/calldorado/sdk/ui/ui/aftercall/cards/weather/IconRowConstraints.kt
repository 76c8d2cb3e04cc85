/*
 * Constraint lambda linking an element to three anchors of refs; identical in body to
 * IconRowAltConstraints.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t

/**
 * constraints for icons row
 */
class IconRowConstraints(private val refs: f_2) : (e_2) -> Unit {
    override fun invoke(p1: e_2) {
        p1.f().a(refs.d())
        p1.c().a(refs.b())
        // Offset by 4 dp; the two links above take none.
        p1.g().a(refs.a(), 4.dp)
        p1.i(t.a_5.a())
    }
}
