package com.calldorado.ads.adsapi

/**
 * Class that holds the states of the ad-related lifecycle states
 */
enum class AdLifecycleState {
    /**
     * AdRequest reports NOT_STARTED when reading the waterfall state throws.
     */
    ERROR,
    NOT_STARTED,
    STARTED,
    PAUSED,
    RESUMED,
    SUCCESS,
    FAILED,
    CANCELLED
}
