package com.calldorado.lookup.dao2.record

import com.calldorado.lookup.cache.CallerConfig

/** Table descriptor shared by every settings LookupRecord. */
class LookupRecordConfig : CallerConfig()
