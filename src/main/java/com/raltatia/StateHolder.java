/*
 * Holds an optional state listener and the current run state, which starts from
 * RunState.INSTANCE.getState().
 */
package com.raltatia;

public final class StateHolder {
    public StateListener listener;
    public RunState state = RunState.INSTANCE.getState();

    public interface StateListener {
        void onStarted(RunState runState);

        void onStopped(RunState runState);

        void onNotified(RunState runState);
    }
}
