package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints for the bottom row of the weather card.
 */
class BottomRowConstraints(
    private val anchor: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top)
        p1.start.linkTo(p1.parent.start)
        // anchor is the only outside input; every other call here refers to p1.parent.
        p1.end.linkTo(anchor)
        p1.bottom.linkTo(p1.parent.bottom)
        p1.width = Dimension.fillToConstraints
        p1.height = Dimension.fillToConstraints
    }
}
