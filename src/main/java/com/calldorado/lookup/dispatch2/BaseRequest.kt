package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.cache.CallerConfig

/**
 * Open to subclasses in other packages, which the stored records are.
 */
abstract class BaseRequest {
    abstract val source: CallerConfig
    abstract val timeoutMillis: Long
}
