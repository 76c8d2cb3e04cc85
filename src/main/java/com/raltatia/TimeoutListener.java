package com.raltatia;

/**
 * Told when an event type has had no further reset within the wait time.
 */
public interface TimeoutListener {
    void onTimeout();
}
