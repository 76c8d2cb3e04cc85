/*
 * Constrains an element to sit 14 below titleRefs, span from the start of iconRefs to 16 short of
 * the parent end, and end 20 above the parent bottom, which closes the layout vertically.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class RowConstraintSet(
    private val titleRefs: ConstrainedLayoutReference,
    private val iconRefs: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(titleRefs.bottom, 14.dp)
        scope.start.linkTo(iconRefs.start)
        scope.end.linkTo(scope.parent.end, 16.dp)
        scope.bottom.linkTo(scope.parent.bottom, 20.dp)
        scope.width = Dimension.fillToConstraints
    }
}
