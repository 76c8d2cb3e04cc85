package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.cache.CallerConfig

/**
 * Sealed, so subclasses must share this package and module.
 */
sealed class BaseRequest {
    abstract val source: CallerConfig
    abstract val timeoutMillis: Long
}
