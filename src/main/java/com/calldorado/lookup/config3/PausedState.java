/*
 * BaseConfig variant with no fields, whose shared value is INSTANCE.
 */
package com.calldorado.lookup.config3;

public final class PausedState extends BaseConfig {
    public static final PausedState INSTANCE = new PausedState();

    public PausedState() {
        super(null);
    }
}
