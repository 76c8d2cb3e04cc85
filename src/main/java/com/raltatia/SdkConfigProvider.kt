package com.raltatia

/** Holds the config last fetched from the config server. */
interface SdkConfigProvider {
    fun hasConfig(): Boolean

    fun getConfig(): SdkConfig
}
