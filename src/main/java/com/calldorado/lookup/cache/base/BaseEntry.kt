package com.calldorado.lookup.cache.base

import com.calldorado.lookup.state.base.LookupResult

/** Table descriptor base of the event tables' entries. */
abstract class BaseEntry : LookupResult()
