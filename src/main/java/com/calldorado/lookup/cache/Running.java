/*
 * Cache state singleton; passes code 2 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Running extends CacheState {
    public static final Running INSTANCE = new Running();

    public Running() {
        super(2, null);
    }
}
