package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints linked to the parent with 14 dp margins and a 24 dp width and height.
 */
object PaddedConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.end.linkTo(p1.parent.end, 14.dp)
        p1.top.linkTo(p1.parent.top, 14.dp)
        // width and height both get 24 dp; change them together to keep them equal.
        p1.width = Dimension.value(24.dp)
        p1.height = Dimension.value(24.dp)
    }
}
