package com.calldorado.blocking

import android.content.Context
import com.calldorado.blocking.activity.BlockingActivity
import com.calldorado.blocking.activity.BlockingRepository
import com.calldorado.sdk.CalldoradoCore

/**
 * Entry point of call blocking. The app calls it once the call-screening role is held (or below
 * API 29 directly); from then on CallBlockingScreeningService screens incoming calls.
 */
object CalldoradoBlocking {
    const val PROFILE_KEY = "pref_blocking_profile"

    /**
     * Switches blocking on for the given state. The activity that handles blocking is the given
     * class name, else BlockingActivity (the settings screen); a non-null profile also blocks the
     * numbers stored under it.
     */
    @JvmStatic
    fun activateCallBlocking(
        context: Context,
        state: BlockingState,
        localActivityToHandleBlocking: String?,
        profile: Int?
    ) {
        CalldoradoCore.setBlocking(
            state == BlockingState.BLACKLIST_BLOCKING,
            localActivityToHandleBlocking ?: BlockingActivity::class.java.name
        )
        BlockingRepository(context.applicationContext).putString(PROFILE_KEY, profile?.toString() ?: "")
    }
}
