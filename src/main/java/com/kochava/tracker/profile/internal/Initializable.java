package com.kochava.tracker.profile.internal;

/**
 * Internal use only.
 */
public interface Initializable
{
    void initialize();
}
