package com.calldorado.lookup.cache.adkinds

/** Connection status kept in an int column: 0 defaults, 1 connected, 2 disconnected. */
abstract class AdType2(@JvmField val value: Int)

object ConfigDefaults : AdType2(0)

object ConnectionStatusConnected : AdType2(1)

object ConnectionStatusDisconnected : AdType2(2)
