/*
 * Places an element 4 dp below refs and spans it across refs' width; the invoke body makes the
 * same four calls as IconRowAltConstraints.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * constraints for icons row
 */
class IconRowConstraints(private val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(refs.start)
        p1.end.linkTo(refs.end)
        // The element moves down whenever refs' bottom edge does.
        p1.top.linkTo(refs.bottom, 4.dp)
        p1.width = Dimension.fillToConstraints
    }
}
