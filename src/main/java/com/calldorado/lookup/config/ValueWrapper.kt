package com.calldorado.lookup.config

import com.calldorado.lookup.cache.CallerConfig

/** Table descriptor shared by every [ConfigEntry]. */
class ValueWrapper : CallerConfig()
