package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import com.calldorado.sdk.ui.ui.aftercall.CardType

/**
 * Content type of an item; always null.
 */
class ItemAccessor(private val items: List<CardType>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // Indexing throws IndexOutOfBoundsException when p1 is outside 0 until items.size, even
        // though the value is discarded.
        items[p1]
        return null
    }
}
