/*
 * Models each state an ad slot can be in: loading, empty, failed, a permanent overlay view, or a
 * loaded view with an impression delay.
 */
package com.calldorado.sdk.ads

import android.view.ViewGroup

sealed class AdResult {

    object Loading : AdResult()

    object Empty : AdResult()

    data class PermanentOverlay(val ad: ViewGroup) : AdResult()

    object Failed : AdResult()

    data class Success(
        val ad: ViewGroup,
        val impressionDelay: Long
    ) : AdResult()
}
