/*
 * Cache state singleton; passes code 5 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Failed extends CacheState {
    public static final Failed INSTANCE = new Failed();

    public Failed() {
        super(5, null);
    }
}
