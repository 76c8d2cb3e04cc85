package com.calldorado.lookup.flow

/**
 * Empty abstract base that declares no members.
 */
abstract class FlowBase() {
    /** Form the Java states call, passing an unused marker. */
    constructor(marker: Any?) : this()
}
