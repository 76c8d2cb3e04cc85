/*
 * Shared disabled value of BaseValueHolder, built with the number 0.
 */
package com.calldorado.lookup.settings2;

public final class DisabledMode extends BaseValueHolder {
    public static final DisabledMode INSTANCE = new DisabledMode();

    public DisabledMode() {
        super(0, null);
    }
}
