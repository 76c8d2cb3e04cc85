package com.raltatia

/** Gives the network type to report when the data network type cannot be read. */
interface NetworkTypeSource {
    fun getFallbackType(): Int
}
