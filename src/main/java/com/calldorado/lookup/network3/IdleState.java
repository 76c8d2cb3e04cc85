/*
 * Singleton AbstractTask with no fields of its own, built by passing null to the superclass
 * constructor.
 */
package com.calldorado.lookup.network3;

import com.calldorado.lookup.dispatch2.AbstractTask;

public final class IdleState extends AbstractTask
{
    public static final IdleState INSTANCE = new IdleState();

    public IdleState()
    {
        super(null);
    }
}
