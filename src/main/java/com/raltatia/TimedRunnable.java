/*
 * Fixes a timestamp when built and passes it to the target's handle method whenever run is later
 * called.
 */
package com.raltatia;

public final class TimedRunnable implements Runnable {
  public final TimestampHandler target;
  public final long timestamp;

  public TimedRunnable(TimestampHandler target, long timestamp) {
    this.target = target;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    this.target.handle(timestamp);
  }
}
