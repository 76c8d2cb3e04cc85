/*
 * Holds one compile-time int constant, inlined wherever it is read.
 */
package com.calldorado.lookup;

public final class LookupResourceIds {
    public static final int resourceId = (int) 2131820550;
}
