package com.calldorado.lookup.dao2

import com.calldorado.lookup.schema.ContactValue
import com.calldorado.lookup.schema.TableDrop

/**
 * Equality and hashing compare both key and value.
 */
internal data class ContactPair(val key: TableDrop, val value: ContactValue) {
    // Keeps the default object representation instead of the generated one.
    override fun toString(): String = super.toString()
}
