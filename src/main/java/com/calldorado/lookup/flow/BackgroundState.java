/*
 * Shared background value of FlowBase, returned by ProcessTracker.currentState when no process is
 * in the foreground.
 */
package com.calldorado.lookup.flow;

public final class BackgroundState extends FlowBase {
    public static final BackgroundState INSTANCE = new BackgroundState();

    public BackgroundState() {
        super(null);
    }
}
