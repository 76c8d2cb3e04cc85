package com.calldorado.lookup.cache

/** Descriptor of the table a record belongs to. */
abstract class CallerConfig
