/*
 * Lays out a thin line under a reference: 2 below its bottom, running from its start to 16 short
 * of the parent end.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class DescriptionConstraintSet(
    private val refs: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(refs.start)
        scope.end.linkTo(scope.parent.end, 16.dp)
        scope.top.linkTo(refs.bottom, 2.dp)
        scope.width = Dimension.fillToConstraints
        // The fixed height of 1 makes the element a rule line, while its width comes only from the
        // two horizontal links.
        scope.height = Dimension.value(1.dp)
    }
}
