package com.raltatia

/** One entry of the key-value table: the key in the id column and the value as text. */
data class KeyValueRow(@JvmField val id: String, @JvmField val value: String)
