/*
 * Constraint block that WeatherCardContent builds from descriptionRef for the icon and location
 * row placed on iconRef. scope.f() and scope.c() get no offset, scope.g() goes to refs.a() with
 * 4f, and scope.i gets t.a_5.a().
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.constraintlayout.compose.a0
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t
import androidx.constraintlayout.compose.v

internal class IconConstraintSet(
    private val refs: f_2,
) : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        a0.a_2.a(scope.f(), refs.d(), 0.0f, 0.0f, 6, null)
        a0.a_2.a(scope.c(), scope.e().b(), 0.0f, 0.0f, 6, null)
        v.a_2.a(scope.g(), refs.a(), androidx.compose.ui.unit.h_2.i(4f), 0.0f, 4, null)
        scope.i(t.a_5.a())
    }
}
