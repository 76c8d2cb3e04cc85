package com.raltatia

/** Whether an optional library is present in the host app. */
interface CapabilityChecker {
    fun isSupported(type: LibraryType): Boolean
}
