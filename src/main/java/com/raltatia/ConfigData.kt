package com.raltatia

/** Where the SDK reaches its config server. */
class ConfigData(@JvmField val baseUrl: String)
