package com.calldorado.lookup.callbacks.entries

import com.calldorado.lookup.cache.CallerConfig

/** Table descriptor shared by every comment CachedLookup. */
class RecordFactory : CallerConfig()
