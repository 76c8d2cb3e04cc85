package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints linked to [first], [second] and the parent, with a 1 dp height.
 */
class SplitConstraints(private val first: ConstrainedLayoutReference, private val second: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(first.start)
        p1.end.linkTo(p1.parent.end, 16.dp)
        p1.top.linkTo(second.bottom, 3.dp)
        p1.width = Dimension.fillToConstraints
        // Only h gets a fixed 1 dp size; i gets Dimension.fillToConstraints as in the other constraint classes.
        p1.height = Dimension.value(1.dp)
    }
}
