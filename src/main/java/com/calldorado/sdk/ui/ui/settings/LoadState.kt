package com.calldorado.sdk.ui.ui.settings

/**
 * An enum representing the different states of a loading operation.
 */
enum class LoadState {
    INITIAL_STATE,
    LOADING,
    /**
     * Both DONE_ values mark a finished load and differ only in outcome.
     */
    DONE_WITH_SUCCESS,
    DONE_WITH_FAIL
}
