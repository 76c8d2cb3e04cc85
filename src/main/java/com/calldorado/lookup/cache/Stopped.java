/*
 * Cache state singleton; passes code 4 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Stopped extends CacheState {
    public static final Stopped INSTANCE = new Stopped();

    public Stopped() {
        super(4, null);
    }
}
