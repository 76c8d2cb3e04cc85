/*
 * Constraint block over two references. scope.g() goes to titleRefs.a() with 14f, scope.f() to
 * iconRefs.d(), scope.c() to scope.e().b() with 16f, and scope.b() to scope.e().a() with 20f.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.constraintlayout.compose.a0
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t
import androidx.constraintlayout.compose.v

internal class RowConstraintSet(
    private val titleRefs: f_2,
    private val iconRefs: f_2,
) : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        // WeatherCardContent passes iconRef as titleRefs and titleRef as iconRefs, so this 14f
        // link follows the location row and the next link follows the title.
        v.a_2.a(scope.g(), titleRefs.a(), androidx.compose.ui.unit.h_2.i(14f), 0.0f, 4, null)
        a0.a_2.a(scope.f(), iconRefs.d(), 0.0f, 0.0f, 6, null)
        a0.a_2.a(scope.c(), scope.e().b(), androidx.compose.ui.unit.h_2.i(16f), 0.0f, 4, null)
        v.a_2.a(scope.b(), scope.e().a(), androidx.compose.ui.unit.h_2.i(20f), 0.0f, 4, null)
        scope.i(t.a_5.a())
    }
}
