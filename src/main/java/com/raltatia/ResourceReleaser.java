package com.raltatia;

/**
 * Frees what a test holds (sockets, files) when it stops.
 */
public interface ResourceReleaser {
    void release();
}
