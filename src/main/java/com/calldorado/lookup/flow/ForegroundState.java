/*
 * Shared foreground value of FlowBase, returned by ProcessTracker.currentState when a running
 * process has foreground importance.
 */
package com.calldorado.lookup.flow;

public final class ForegroundState extends FlowBase {
    public static final ForegroundState INSTANCE = new ForegroundState();

    public ForegroundState() {
        super(null);
    }
}
