package com.calldorado.lookup.request2

import com.calldorado.lookup.error.LookupSettings

/**
 * Base of the defaults and pipeline tasks, subclassed in several packages.
 */
abstract class DefaultsBase() : LookupSettings {
    /** Form the Java tasks call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
