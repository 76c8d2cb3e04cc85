package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.cache.CallerConfig

/**
 * Base of the stored records: each has an id and the descriptor of its table.
 */
abstract class BaseRequest {
    abstract fun recordId(): Long
    abstract fun callerConfig(): CallerConfig
}
