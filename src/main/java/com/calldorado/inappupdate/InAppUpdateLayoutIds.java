/*
 * Holds one compile-time int constant, inlined wherever it is read.
 */
package com.calldorado.inappupdate;

public final class InAppUpdateLayoutIds {
    public static final int layoutId = (int) 2131558643;
}
