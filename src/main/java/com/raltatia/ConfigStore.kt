package com.raltatia

/** The stored connection settings of the SDK, null until the SDK has been initialised. */
interface ConfigStore {
    fun getConfigData(): ConfigData?
}
