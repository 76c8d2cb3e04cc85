package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

/**
 * Applies the layout's semantics for [ref].
 */
class SemanticsModifier(private val ref: DesignInfoProvider) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // This class only binds ref so the call fits a (SemanticsPropertyReceiver) -> Unit.
        p1[DesignInfoDataKey] = ref
    }
}
