package com.calldorado.lookup.fetch.config

import com.calldorado.lookup.db.CombinedListener
import com.calldorado.lookup.error.LookupSettings

/**
 * Base of the lookup configs, subclassed in several packages.
 */
abstract class AbstractLookupConfig() : LookupSettings, CombinedListener {
    /** Form the Java states call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
