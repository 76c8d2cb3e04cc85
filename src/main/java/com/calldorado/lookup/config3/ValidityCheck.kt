/*
 * Combines two lazily computed flags into one validity check.
 */
package com.calldorado.lookup.config3

import com.calldorado.lookup.fetch.LazyHolders

object ValidityCheck : () -> Boolean {
    override fun invoke(): Boolean {
        // The && stops early, so secondLazy is never initialized while firstLazy is false.
        return LazyHolders.firstLazy.value && LazyHolders.secondLazy.value
    }
}
