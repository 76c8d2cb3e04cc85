/*
 * Event holding a query and its terms; toString uses SealedEventBase's version, not the data-class
 * one.
 */
package com.calldorado.lookup.json

import com.calldorado.lookup.cache6.SealedEventBase

data class SearchQuery(val query: String, val terms: List<Any?>) : SealedEventBase() {
    override fun toString(): String = super.toString()
}
