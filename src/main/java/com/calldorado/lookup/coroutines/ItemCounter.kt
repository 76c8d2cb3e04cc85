package com.calldorado.lookup.coroutines

/**
 * Sealed, so every subclass lives in this package and module.
 */
sealed class ItemCounter {
  abstract fun size(): Int
}
