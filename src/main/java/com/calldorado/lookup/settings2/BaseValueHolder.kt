package com.calldorado.lookup.settings2

/**
 * Sealed, so every subtype lives in this module and package; each carries an Int.
 */
internal sealed class BaseValueHolder(val value: Int)
