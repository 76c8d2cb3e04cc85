/*
 * Constrains the list that WeatherContentLambda builds with dividerRef as anchors: g() links to
 * anchors.a() with no extra value, while f(), b() and c() link to members of scope.e() with h_2.i
 * values 26, 8 and 26, and i gets t.a_5.a().
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.h_2
import androidx.constraintlayout.compose.a0
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t
import androidx.constraintlayout.compose.v

internal class LabelConstraintsLambda(
    private val anchors: f_2
) : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        v.a_2.a(scope.g(), this.anchors.a(), 0.0f, 0.0f, 6, null)
        a0.a_2.a(scope.f(), scope.e().d(), h_2.i(26f), 0.0f, 4, null)
        v.a_2.a(scope.b(), scope.e().a(), h_2.i(8f), 0.0f, 4, null)
        a0.a_2.a(scope.c(), scope.e().b(), h_2.i(26f), 0.0f, 4, null)
        scope.i(t.a_5.a())
    }
}
