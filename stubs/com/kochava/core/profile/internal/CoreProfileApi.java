// Stand-in for Kochava core's CoreProfileApi (library not served on Maven).
package com.kochava.core.profile.internal;

public interface CoreProfileApi {
    /** Starts loading the profile in the background; the getters wait for it. */
    void load();

    boolean isLoaded();
}
