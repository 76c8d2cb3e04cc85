/*
 * Immutable holder for a single Tagged value fixed at construction.
 */
package com.calldorado.lookup.cache6;

import com.calldorado.lookup.db.Tagged;

public final class ValueHolder {
    public final Tagged value;

    public ValueHolder(Tagged tagged) {
        this.value = tagged;
    }
}
