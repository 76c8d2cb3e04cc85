/*
 * Constraint block that WeatherCardContent builds from titleRef for the box filled with
 * weatherDividerColor. scope.f() follows refs.d(), scope.c() goes to scope.e().b() with 16f, and
 * scope.g() goes to refs.a() with 2f. scope.i then gets t.a_5.a() and scope.h gets 1f.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.constraintlayout.compose.a0
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t
import androidx.constraintlayout.compose.v

internal class DescriptionConstraintSet(
    private val refs: f_2,
) : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        a0.a_2.a(scope.f(), refs.d(), 0.0f, 0.0f, 6, null)
        a0.a_2.a(scope.c(), scope.e().b(), androidx.compose.ui.unit.h_2.i(16f), 0.0f, 4, null)
        v.a_2.a(scope.g(), refs.a(), androidx.compose.ui.unit.h_2.i(2f), 0.0f, 4, null)
        scope.i(t.a_5.a())
        scope.h(t.a_5.c(androidx.compose.ui.unit.h_2.i(1f)))
    }
}
