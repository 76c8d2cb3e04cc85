/*
 * Holds a single NetworkRequestFactory reference given at construction.
 */
package com.raltatia;

public final class TimeSourceHolder {
    public final NetworkRequestFactory timeSource;

    public TimeSourceHolder(NetworkRequestFactory timeSource) {
        this.timeSource = timeSource;
    }
}
