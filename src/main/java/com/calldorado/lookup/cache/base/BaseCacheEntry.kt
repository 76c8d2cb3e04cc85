package com.calldorado.lookup.cache.base

import com.calldorado.lookup.dispatch2.BaseOptions

abstract class BaseCacheEntry: BaseOptions()
