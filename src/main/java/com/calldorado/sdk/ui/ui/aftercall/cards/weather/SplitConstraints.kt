package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t

/**
 * Constraints linked to [first], [second] and the parent, with a 1 dp height.
 */
class SplitConstraints(private val first: f_2, private val second: f_2) : (e_2) -> Unit {
    override fun invoke(p1: e_2) {
        p1.f().a(first.d())
        p1.c().a(p1.e().b(), 16.dp)
        p1.g().a(second.a(), 3.dp)
        p1.i(t.a_5.a())
        // Only h gets a fixed 1 dp size; i gets t.a_5.a() as in the other constraint classes.
        p1.h(t.a_5.c(1.dp))
    }
}
