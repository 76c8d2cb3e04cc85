package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints linked to [top], [bottom] and the parent, filling both dimensions.
 */
class TwoLineConstraints(private val top: ConstrainedLayoutReference, private val bottom: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(top.start)
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(bottom.bottom, 8.dp)
        p1.bottom.linkTo(p1.parent.bottom, 10.dp)
        // width and height get the same Dimension.fillToConstraints value, as in BottomRowConstraints.
        p1.width = Dimension.fillToConstraints
        p1.height = Dimension.fillToConstraints
    }
}
