package com.calldorado.lookup.config3

/**
 * Separator of the encoded table's byte values. It belongs with the table, which is not shipped
 * here, so like [ThrowingProvider] it throws until both are supplied.
 */
val SeparatorCharProvider: () -> Char = { throw Throwable() }
