/*
 * Cache state singleton; passes code 3 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Paused extends CacheState {
    public static final Paused INSTANCE = new Paused();

    public Paused() {
        super(3, null);
    }
}
