/*
 * Constraint lambda like IconRowConstraints, except the c() link targets p1.e().b() instead of
 * refs.b().
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t

/**
 * constraints for the top row
 */
class TopRowConstraints(private val refs: f_2) : (e_2) -> Unit {
    override fun invoke(p1: e_2) {
        p1.f().a(refs.d())
        p1.c().a(p1.e().b())
        // 4 dp offset, matching the icon rows.
        p1.g().a(refs.a(), 4.dp)
        p1.i(t.a_5.a())
    }
}
