/*
 * BaseConfig variant with no fields, exposed through the shared INSTANCE.
 */
package com.calldorado.lookup.config3;

public final class StoppedState extends BaseConfig {
    public static final StoppedState INSTANCE = new StoppedState();

    public StoppedState() {
        super(null);
    }
}
