package com.calldorado.lookup.settings2

/**
 * Base of the Java modes in this package; each carries an Int.
 */
internal abstract class BaseValueHolder(@JvmField val value: Int) {
    /** Form the Java modes call, passing an unused marker. */
    constructor(value: Int, marker: Any?) : this(value)
}
