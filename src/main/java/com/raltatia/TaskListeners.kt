package com.raltatia

/** Gives tasks the last location the SDK knows. */
interface TaskListeners {
    fun getLastLocation(): LocationData
}
