/*
 * Writes plain messages and typed key-value entries, and reads longs, strings or booleans back by
 * key, falling back to a caller-given default.
 */
package com.raltatia;

public interface LogSink {
    void logMessage(String message);

    void logLong(String key, long value);

    void logString(String key, String value);

    void logBoolean(String key, boolean value);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);
}
