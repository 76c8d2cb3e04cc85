package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.t

/**
 * Constraints linked to the parent with 14 dp margins and a 24 dp width and height.
 */
object PaddedConstraints : (e_2) -> Unit {
    override fun invoke(p1: e_2) {
        p1.c().a(p1.e().b(), 14.dp)
        p1.g().a(p1.e().e(), 14.dp)
        // i and h both get 24 dp; change them together to keep them equal.
        p1.i(t.a_5.c(24.dp))
        p1.h(t.a_5.c(24.dp))
    }
}
