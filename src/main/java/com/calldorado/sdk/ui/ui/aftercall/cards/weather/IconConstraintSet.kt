/*
 * Puts an element 4 below a reference's bottom, starting at that reference's start and stretching
 * to the parent end with no margin; its height is left unset, so it follows its content.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class IconConstraintSet(
    private val refs: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(refs.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(refs.bottom, 4.dp)
        scope.width = Dimension.fillToConstraints
    }
}
