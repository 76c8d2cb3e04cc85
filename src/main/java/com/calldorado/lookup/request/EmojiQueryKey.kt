package com.calldorado.lookup.request

import com.calldorado.lookup.cache.CallerConfig

/** Table descriptor shared by every [LookupRequest]. */
class EmojiQueryKey : CallerConfig()
