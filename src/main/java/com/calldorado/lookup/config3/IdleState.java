/*
 * BaseConfig variant with no fields; INSTANCE is the shared value.
 */
package com.calldorado.lookup.config3;

public final class IdleState extends BaseConfig {
    public static final IdleState INSTANCE = new IdleState();

    public IdleState() {
        super(null);
    }
}
