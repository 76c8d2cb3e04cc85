package com.calldorado.lookup.events.internal

import com.calldorado.lookup.cache.base.BaseEntry

/** Table descriptor shared by every internal InternalEntry. */
class InternalEntryRecord : BaseEntry()
