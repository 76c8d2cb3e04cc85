package com.calldorado.lookup.coroutines

/**
 * Open to the Java levels in this package.
 */
abstract class ItemCounter() {
  /** Form the Java levels call, passing an unused marker. */
  constructor(marker: Any?) : this()

  abstract fun size(): Int
}
