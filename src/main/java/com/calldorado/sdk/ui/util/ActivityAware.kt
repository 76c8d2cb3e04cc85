package com.calldorado.sdk.ui.util

/**
 * Marks a holder of the current Activity.
 */
interface ActivityAware
