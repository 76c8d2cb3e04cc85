/*
 * Sets a fresh marker on its owner, then dispatches 4 with no argument about once a second until
 * the owner's running flag clears.
 */
package com.raltatia;

public final class PollingRunnable implements Runnable {
    public final PollingTarget owner;

    public PollingRunnable(PollingTarget pollingTarget) {
        this.owner = pollingTarget;
    }

    @Override
    public final void run() {
        this.owner.marker = new Marker() {
        };
        while (this.owner.running) {
            this.owner.dispatch(4, null);
            Sleeper.sleep(1000L);
        }
    }
}
