package com.calldorado.lookup.dispatch2

/**
 * Base of the monitors' state values (idle, stopped), the fallback a monitor reports when its
 * network is lost.
 */
abstract class AbstractTask() {
    /** Form the Java states call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
