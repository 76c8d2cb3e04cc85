/*
 * Cache state singleton; passes code 8 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Completed extends CacheState {
    public static final Completed INSTANCE = new Completed();

    public Completed() {
        super(8, null);
    }
}
