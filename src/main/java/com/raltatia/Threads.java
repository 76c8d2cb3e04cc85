package com.raltatia;

/**
 * Sleeps that keep the thread's interrupt: an interrupted sleep returns early with the flag set,
 * so the caller's loop sees it.
 */
public final class Threads {
    private Threads() {
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
