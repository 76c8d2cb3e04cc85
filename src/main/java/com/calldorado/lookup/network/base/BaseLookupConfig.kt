package com.calldorado.lookup.network.base

import com.calldorado.lookup.db.CombinedListener
import com.calldorado.lookup.error.LookupSettings

abstract class BaseLookupConfig() : LookupSettings, CombinedListener {
    /** Form the Java configs call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
