/*
 * Pairs a card type with an optional extra string, which defaults to empty.
 */
package com.calldorado.sdk.ui.ui.aftercall

data class ExpandedAftercallCard(
    val type: CardType,
    val extra: String = ""
)
