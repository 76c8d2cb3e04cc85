package com.raltatia;

/**
 * Starts a log line; callers append the rest of the message to the returned builder.
 */
public final class LogBuilder {
    private LogBuilder() {
    }

    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder of(String prefix) {
        return new StringBuilder(prefix);
    }
}
