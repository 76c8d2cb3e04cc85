package com.calldorado.lookup.config3

/**
 * Declares no members, so subclasses have nothing to override or implement.
 */
abstract class BaseConfig
