/*
 * Places an element 16 from the parent start and 20 from the top, ending at the start of refs;
 * TitleConstraintSet makes the same links.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ActionConstraintSet(
    private val refs: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 16.dp)
        scope.end.linkTo(refs.start)
        scope.top.linkTo(scope.parent.top, 20.dp)
        // Example: with refs.start at 322, the width is 322 − 16 = 306.
        scope.width = Dimension.fillToConstraints
    }
}
