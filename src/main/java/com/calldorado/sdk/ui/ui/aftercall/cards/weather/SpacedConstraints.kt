package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints linked to the parent and to [anchor] with 12 dp margins.
 *
 * @param anchor The anchor the element is linked to.
 */
class SpacedConstraints(
    private val anchor: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top, 12.dp)
        p1.start.linkTo(p1.parent.start, 12.dp)
        p1.end.linkTo(anchor, 12.dp)
        p1.width = Dimension.fillToConstraints
    }
}
