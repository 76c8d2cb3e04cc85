package com.calldorado.lookup.config3

/**
 * Declares no members, so subclasses have nothing to override or implement.
 */
abstract class BaseConfig() {
    /** Form the Java states call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
