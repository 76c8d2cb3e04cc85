package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.t

/**
 * Constraints linked to the parent and to [anchor] with 12 dp margins.
 *
 * @param anchor The anchor the element is linked to.
 */
class SpacedConstraints(
    private val anchor: androidx.constraintlayout.compose.i_2.c_2
) : (e_2) -> Unit {
    override fun invoke(p1: e_2) {
        // This call uses the shared itemPadding value, while the other two use a fixed 12 dp.
        p1.g().a(p1.e().e(), itemPadding)
        p1.f().a(p1.e().d(), 12.dp)
        p1.c().a(anchor, 12.dp)
        p1.i(t.a_5.a())
    }
}
