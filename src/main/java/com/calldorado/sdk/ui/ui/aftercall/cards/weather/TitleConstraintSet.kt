package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TitleConstraintSet(
    private val refs: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Only the middle link is anchored to refs, with no margin. The other two anchor to scope.parent
     * with margins 16 and 20. WeatherCardContent passes titleAnchor, the dropdown's reference, as
     * refs.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 16.dp)
        scope.end.linkTo(refs.start)
        scope.top.linkTo(scope.parent.top, 20.dp)
        scope.width = Dimension.fillToConstraints
    }
}
