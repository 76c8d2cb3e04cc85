/*
 * Base event type whose subclasses must each supply a text label.
 */
package com.calldorado.lookup.json

import com.calldorado.lookup.cache6.SealedEventBase

abstract class SearchResult : SealedEventBase() {
    abstract val label: String
}
