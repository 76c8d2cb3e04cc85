/*
 * Holds three compile-time int constants; as static final primitives they are inlined wherever
 * they are read.
 */
package com.calldorado.inappupdate;

public final class InAppUpdateResourceIds {
    public static final int firstViewId = (int) 2131361843;
    public static final int secondViewId = (int) 2131361844;
    public static final int thirdViewId = (int) 2131362726;
}
