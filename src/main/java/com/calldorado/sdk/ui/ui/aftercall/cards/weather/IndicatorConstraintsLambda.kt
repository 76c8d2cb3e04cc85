/*
 * Constrains the divider that WeatherContentLambda builds with titleRef as anchors: f() and g()
 * link to anchors.d() and anchors.a(), the second with h_2.i(2f), c() links to scope.e().b() with
 * h_2.i(16f), and i and h get values from t.a_5, with h's value built from h_2.i(1f).
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.h_2
import androidx.constraintlayout.compose.a0
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t
import androidx.constraintlayout.compose.v

internal class IndicatorConstraintsLambda(
    private val anchors: f_2
) : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        a0.a_2.a(scope.f(), this.anchors.d(), 0.0f, 0.0f, 6, null)
        a0.a_2.a(scope.c(), scope.e().b(), h_2.i(16f), 0.0f, 4, null)
        v.a_2.a(scope.g(), this.anchors.a(), h_2.i(2f), 0.0f, 4, null)
        val dimensions: t.b_2 = t.a_5
        scope.i(dimensions.a())
        scope.h(dimensions.c(h_2.i(1f)))
    }
}
