package com.calldorado.lookup.flow

/** App identity stored in the photo columns of a report. */
data class AppInfo(
    @JvmField val label: String,
    @JvmField val packageName: String
)
