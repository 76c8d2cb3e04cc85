/*
 * Holds one compile-time int constant, inlined wherever it is read.
 */
package com.calldorado.dfp;

public final class DfpResourceIds {
    public static final int layoutId = (int) 2131558489;
}
