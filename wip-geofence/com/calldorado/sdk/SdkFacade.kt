package com.calldorado.sdk

import android.util.Log

// TEMPORARY (geofence worktree only): stands in for the SDK's SdkFacade (com/calldorado/sdk is excluded here).
object SdkFacade {
    val sent = ArrayList<String>()

    @JvmStatic
    fun sendEvent(name: String, type: String) {
        sent.add(name)
        Log.d("SdkFacade", "$type: $name")
    }
}
