package com.calldorado.lookup.cache.base

import com.calldorado.lookup.cache.CallerConfig

/** Table descriptor base of the event tables' entries. */
abstract class BaseEntry : CallerConfig()
