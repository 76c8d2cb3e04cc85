/*
 * Supplies elapsed time by asking the wrapped SpeedTestRunner on every call, and passes the
 * scheduler to the parent provider.
 */
package com.raltatia;

public final class BootTimeProvider extends AbstractTimeProvider {
    public final SpeedTestRunner clock;

    public BootTimeProvider(SpeedTestRunner clock, VideoTaskScheduler scheduler) {
        super(scheduler);
        this.clock = clock;
    }

    @Override
    public final long getElapsedTime() {
        return this.clock.getElapsedTime();
    }
}
