/*
 * Places an element right of anchor and above second: its start sits 26 dp after anchor, its end
 * aligns with first's end, and its bottom sits 3 dp above second's top.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints linked to [anchor], [first] and [second].
 */
class ThreePartConstraints(
    private val anchor: ConstraintLayoutBaseScope.VerticalAnchor,
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(anchor, 26.dp)
        p1.end.linkTo(first.end)
        // With no top link, this bottom link alone fixes the vertical position, and the height is
        // left unset.
        p1.bottom.linkTo(second.top, 3.dp)
        p1.width = Dimension.fillToConstraints
    }
}
