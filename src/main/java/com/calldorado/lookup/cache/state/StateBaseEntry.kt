package com.calldorado.lookup.cache.state

import com.calldorado.lookup.cache.base.BaseEntry

/** Table descriptor of the networking entries. */
class StateBaseEntry : BaseEntry()
