package com.calldorado.lookup.cache

/** Descriptor of the table a record belongs to. */
abstract class CallerConfig() {
    /** Form the Java descriptors call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
