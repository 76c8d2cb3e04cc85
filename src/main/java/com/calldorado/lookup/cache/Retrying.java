/*
 * Cache state singleton; passes code 6 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Retrying extends CacheState {
    public static final Retrying INSTANCE = new Retrying();

    public Retrying() {
        super(6, null);
    }
}
