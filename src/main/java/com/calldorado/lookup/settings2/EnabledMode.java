/*
 * Shared enabled value of BaseValueHolder, built with the number 1.
 */
package com.calldorado.lookup.settings2;

public final class EnabledMode extends BaseValueHolder {
    public static final EnabledMode INSTANCE = new EnabledMode();

    public EnabledMode() {
        super(1, null);
    }
}
