package com.calldorado.lookup.cache6

/**
 * Has no members. Sealed, so its subclasses stay in this package and module.
 */
internal sealed class SealedEventBase
