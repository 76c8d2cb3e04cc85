package com.calldorado.sdk

import android.util.Log

/*
 * Stands in, in the updblock worktree only, for src/main/java/com/calldorado/sdk/SdkFacade.kt (the sdk module,
 * excluded here), so that inappupdate's stats call (InAppUpdateLogHelper -> SdkFacade.sendEvent) compiles.
 * Delete this file when the sdk module's own SdkFacade is in the build.
 */
object SdkFacade {
    @JvmStatic
    fun sendEvent(name: String, type: String) {
        Log.d("SdkFacade", "event $name ($type)")
    }
}
