/*
 * Shared constraint block that WeatherCardContent applies to titleAnchor for
 * WeatherCardDropDownMenu. It takes no reference, so it is passed directly instead of going
 * through the composer.y/composer.q step used for the class-based blocks.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.constraintlayout.compose.a0
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.t
import androidx.constraintlayout.compose.v

internal val SpacingConstraintSet: (e_2) -> Unit = { scope ->
    a0.a_2.a(scope.c(), scope.e().b(), androidx.compose.ui.unit.h_2.i(14f), 0.0f, 4, null)
    v.a_2.a(scope.g(), scope.e().e(), androidx.compose.ui.unit.h_2.i(14f), 0.0f, 4, null)
    scope.i(t.a_5.c(androidx.compose.ui.unit.h_2.i(24f)))
    scope.h(t.a_5.c(androidx.compose.ui.unit.h_2.i(24f)))
}
