package com.calldorado.lookup.location

/** Base of the lookup stores' keys and states (index keys, cached items, default stores). */
abstract class LocationBase() {
    /** Form the Java subclasses call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
