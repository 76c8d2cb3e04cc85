/*
 * Cache state singleton; passes code 0 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Idle extends CacheState {
    public static final Idle INSTANCE = new Idle();

    public Idle() {
        super(0, null);
    }
}
