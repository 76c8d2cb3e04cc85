package com.calldorado.base.models;

/**
 * How long the waterfall waits for one profile's load before moving on.
 */
public class AdTimeout {
    public int baseMilliseconds;

    public AdTimeout(int baseMilliseconds) {
        this.baseMilliseconds = baseMilliseconds;
    }
}
