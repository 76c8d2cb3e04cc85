package com.raltatia

/** The config the server sent; [hash] identifies it, so the server can answer "unchanged". */
class SdkConfig(@JvmField val hash: String)
