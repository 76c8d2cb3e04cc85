/*
 * Places an element directly below the anchor, inset 26 dp from the parent's start and end and 8
 * dp above its bottom, with its width filling the space between those insets.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class LabelConstraintsLambda(
    private val anchors: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(this.anchors.bottom)
        scope.start.linkTo(scope.parent.start, 26.dp)
        scope.bottom.linkTo(scope.parent.bottom, 8.dp)
        scope.end.linkTo(scope.parent.end, 26.dp)
        // Height is left unset, so the element keeps its wrapped height between the top and bottom
        // links.
        scope.width = Dimension.fillToConstraints
    }
}
