/*
 * Wraps a DesignInfoProvider as a semantics block, so the provider can be attached to a node
 * through a callable object instead of a lambda.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

/**
 * Every invocation writes this same provider.
 */
class SemanticsSetter(
    private val reference: DesignInfoProvider,
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Stores the reference in the semantics receiver under DesignInfoDataKey, unchanged.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics[DesignInfoDataKey] = reference
    }
}
