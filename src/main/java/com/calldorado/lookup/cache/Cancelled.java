/*
 * Cache state singleton; passes code 7 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Cancelled extends CacheState {
    public static final Cancelled INSTANCE = new Cancelled();

    public Cancelled() {
        super(7, null);
    }
}
