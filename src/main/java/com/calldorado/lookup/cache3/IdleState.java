/*
 * A single shared AbstractTask with no fields of its own, built by passing null to the base
 * constructor.
 */
package com.calldorado.lookup.cache3;

import com.calldorado.lookup.dispatch2.AbstractTask;

public final class IdleState extends AbstractTask {
    public static final IdleState INSTANCE = new IdleState();

    public IdleState() { super(null); }
}
