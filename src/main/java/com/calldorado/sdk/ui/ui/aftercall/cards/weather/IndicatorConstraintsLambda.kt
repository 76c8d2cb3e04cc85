/*
 * Constrains a 1 dp tall element to sit 2 dp below the anchor, running from the anchor's start to
 * 16 dp before the parent's end.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class IndicatorConstraintsLambda(
    private val anchors: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(this.anchors.start)
        scope.end.linkTo(scope.parent.end, 16.dp)
        scope.top.linkTo(this.anchors.bottom, 2.dp)
        val dimensions: Dimension.Companion = Dimension
        // fillToConstraints makes the width equal the gap between the start and end links, so it
        // follows wherever the anchor starts.
        scope.width = dimensions.fillToConstraints
        scope.height = dimensions.value(1.dp)
    }
}
