/*
 * Exposes one int constant, styleId, assigned once in the class's static initializer.
 */
package com.calldorado.optin;

public final class ResourceIds {

    public static final int styleId;

    static {
        styleId = 2131951929;
    }
}
