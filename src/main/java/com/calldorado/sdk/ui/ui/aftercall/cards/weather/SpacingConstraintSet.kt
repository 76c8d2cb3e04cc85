package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * This block is stateless and shared, so WeatherCardContent attaches it directly without
 * remembering it. Both width and height get 24. It holds the same steps as ActionSpacingConstraintSet.
 */
internal val SpacingConstraintSet: (ConstrainScope) -> Unit = { scope ->
    scope.end.linkTo(scope.parent.end, 14.dp)
    scope.top.linkTo(scope.parent.top, 14.dp)
    scope.width = Dimension.value(24.dp)
    scope.height = Dimension.value(24.dp)
}
