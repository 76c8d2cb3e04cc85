package com.raltatia;

/**
 * A network call in progress that a stopping test cancels.
 */
public interface Call {
    void cancel();
}
