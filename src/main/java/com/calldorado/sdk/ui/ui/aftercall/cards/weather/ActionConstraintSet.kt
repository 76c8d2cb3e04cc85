/*
 * Constraint block over an e_2 scope. It links scope.f() to scope.e().d() with 16f and scope.c()
 * to refs.d() with no offset. It links scope.g() to scope.e().e() with 20f, then calls
 * scope.i(t.a_5.a()). These are the same calls TitleConstraintSet makes.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.constraintlayout.compose.a0
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t
import androidx.constraintlayout.compose.v

internal class ActionConstraintSet(
    private val refs: f_2,
) : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        a0.a_2.a(scope.f(), scope.e().d(), androidx.compose.ui.unit.h_2.i(16f), 0.0f, 4, null)
        a0.a_2.a(scope.c(), refs.d(), 0.0f, 0.0f, 6, null)
        v.a_2.a(scope.g(), scope.e().e(), androidx.compose.ui.unit.h_2.i(20f), 0.0f, 4, null)
        scope.i(t.a_5.a())
    }
}
