package com.raltatia;

/**
 * The event log a test keeps while it runs; serialize gives it as the JSON text stored with the
 * result.
 */
public interface VideoTaskScheduler {
    LogEvent addEvent(LogEvent event);

    String serialize();

    LogEvent recordEvent(String name, LogEvent.Attribute[] attributes, long timestamp);

    void clear();

    void recordException(Exception exception, long timestamp);
}
