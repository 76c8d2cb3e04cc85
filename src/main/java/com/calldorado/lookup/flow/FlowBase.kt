package com.calldorado.lookup.flow

/**
 * Empty abstract base that declares no members or constructor parameters.
 */
abstract class FlowBase() {
    /** Form the Java states call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
