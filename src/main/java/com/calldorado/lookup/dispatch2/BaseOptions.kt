package com.calldorado.lookup.dispatch2

/**
 * Sealed with no members; subclasses must share this package and module.
 */
sealed class BaseOptions
