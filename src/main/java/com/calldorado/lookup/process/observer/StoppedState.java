/*
 * Shared stopped value of AbstractTask, built with a null constructor argument.
 */
package com.calldorado.lookup.process.observer;

import com.calldorado.lookup.dispatch2.AbstractTask;

public final class StoppedState extends AbstractTask {
    public static final StoppedState INSTANCE = new StoppedState();

    public StoppedState() {
        super(null);
    }
}
