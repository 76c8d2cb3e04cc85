package com.calldorado.lookup.config.snapshot

import com.calldorado.lookup.cache.CallerConfig

/** Table descriptor shared by every [ConfigSnapshot]. */
class SnapshotCallerConfig : CallerConfig()
