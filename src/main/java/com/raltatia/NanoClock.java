package com.raltatia;

/**
 * A monotonic clock in nanoseconds.
 */
public final class NanoClock {
    private NanoClock() {
    }

    public static long now() {
        return System.nanoTime();
    }
}
