package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Same steps as SpacingConstraintSet: margin 14 on two links, and 24 given to both width and height.
 */
internal val ActionSpacingConstraintSet: (ConstrainScope) -> Unit = { scope ->
    scope.end.linkTo(scope.parent.end, 14.dp)
    scope.top.linkTo(scope.parent.top, 14.dp)
    scope.width = Dimension.value(24.dp)
    scope.height = Dimension.value(24.dp)
}
