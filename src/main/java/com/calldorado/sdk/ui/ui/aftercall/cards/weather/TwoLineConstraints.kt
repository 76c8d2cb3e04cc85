/*
 * Constraint lambda linking an element to top, bottom and p1.e() anchors, then setting i() and h()
 * from t.a_5.a().
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t

/**
 * Constraints linked to [top], [bottom] and the parent, filling both dimensions.
 */
class TwoLineConstraints(private val top: f_2, private val bottom: f_2) : (e_2) -> Unit {
    override fun invoke(p1: e_2) {
        p1.f().a(top.d())
        p1.c().a(p1.e().b())
        // 8 dp here, 10 dp on the next link.
        p1.g().a(bottom.a(), 8.dp)
        p1.b().a(p1.e().a(), 10.dp)
        p1.i(t.a_5.a())
        p1.h(t.a_5.a())
    }
}
