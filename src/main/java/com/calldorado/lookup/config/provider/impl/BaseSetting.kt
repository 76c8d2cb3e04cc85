package com.calldorado.lookup.config.provider.impl

/**
 * Declares no members; subclasses share only this common supertype.
 */
internal abstract class BaseSetting
