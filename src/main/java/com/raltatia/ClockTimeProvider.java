/*
 * Clock provider that reads elapsed time from the wrapped ElapsedTimeSource on every call, and
 * hands the scheduler to the parent.
 */
package com.raltatia;

public final class ClockTimeProvider extends AbstractClockProvider {
    public final ElapsedTimeSource clock;

    public ClockTimeProvider(ElapsedTimeSource clock, VideoTaskScheduler scheduler) {
        super(scheduler);
        this.clock = clock;
    }

    @Override
    public final long getElapsedTime() {
        return this.clock.getElapsedTime();
    }
}
