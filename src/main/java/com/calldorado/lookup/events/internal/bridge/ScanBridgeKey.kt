package com.calldorado.lookup.events.internal.bridge

import com.calldorado.lookup.cache.base.BaseEntry

/** Table descriptor of the emendate entries. */
class ScanBridgeKey : BaseEntry()
