package com.calldorado.lookup.network.base

import com.calldorado.lookup.error.LookupSettings

abstract class BaseLookupConfig() : LookupSettings {
    /** Form the Java configs call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
