/*
 * Holds one reference x. Each time it is invoked with a y, it passes that y and the same stored
 * reference to z.a.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.semantics.y
import androidx.constraintlayout.compose.x
import androidx.constraintlayout.compose.z

class SemanticsSetter(
    private val reference: x,
) : (y) -> Unit {
    override fun invoke(semantics: y) {
        z.a(semantics, reference)
    }
}
