/*
 * Stores the given DesignInfoProvider under DesignInfoDataKey in a node's semantics properties,
 * where it can be read back from the semantics tree.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

class SemanticsLambda(
    private val toolbar: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(properties: SemanticsPropertyReceiver) {
        properties[DesignInfoDataKey] = toolbar
    }
}
