/*
 * Cache state singleton; passes code 1 and null to CacheState.
 */
package com.calldorado.lookup.cache;

public final class Starting extends CacheState {
    public static final Starting INSTANCE = new Starting();

    public Starting() {
        super(1, null);
    }
}
