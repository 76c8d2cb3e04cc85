package com.raltatia

/** Optional libraries whose presence the config server is told about. */
enum class LibraryType {
    EXOPLAYER,
    EXOPLAYER_DASH,
    EXOPLAYER_HLS
}
