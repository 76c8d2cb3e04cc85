package com.calldorado.lookup.request2

import com.calldorado.lookup.db.CombinedListener
import com.calldorado.lookup.error.LookupSettings

/**
 * Base of the defaults and pipeline tasks, subclassed in several packages.
 */
abstract class DefaultsBase() : LookupSettings, CombinedListener {
    /** Form the Java tasks call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
