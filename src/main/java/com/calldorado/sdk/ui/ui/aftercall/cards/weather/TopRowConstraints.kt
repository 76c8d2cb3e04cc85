package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * constraints for the top row
 */
class TopRowConstraints(private val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(refs.start)
        // Unlike IconRowConstraints, this call takes p1.parent.end instead of refs.end; the other
        // calls match.
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(refs.bottom, 4.dp)
        p1.width = Dimension.fillToConstraints
    }
}
