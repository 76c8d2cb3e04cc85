package com.calldorado.ads.adsapi

/**
 * Enum class that holds the status of the request
 */
enum class AdRequestStatus {
    /**
     * ERROR and FAILED are separate values, as are TIMEOUT and CANCELLED.
     */
    ERROR,
    NOT_STARTED,
    REQUESTED,
    SUCCESS,
    FAILED,
    TIMEOUT,
    CANCELLED
}
