package com.raltatia;

/**
 * Receives a timestamp in milliseconds.
 */
public interface TimestampHandler {
    void handle(long timestamp);
}
