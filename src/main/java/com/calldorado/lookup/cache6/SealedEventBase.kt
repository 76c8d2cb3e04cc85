package com.calldorado.lookup.cache6

/**
 * Has no members; its subclasses live in several packages.
 */
abstract class SealedEventBase
