package com.raltatia

/** The version of an optional library in the host app, null when it is absent. */
interface LibraryVersions {
    fun getVersion(type: LibraryType): String?
}
