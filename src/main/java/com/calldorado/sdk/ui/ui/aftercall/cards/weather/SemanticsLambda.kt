/*
 * Hands each y properties object, together with the toolbar given at construction, to z.a.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.semantics.y
import androidx.constraintlayout.compose.x
import androidx.constraintlayout.compose.z

class SemanticsLambda(
    private val toolbar: x
) : (y) -> Unit {

    override fun invoke(properties: y) {
        z.a(properties, toolbar)
    }
}
