/*
 * Nullable fetch settings that are turned into a reader config, with defaults filling the gaps.
 */
package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.coroutines.reader.settings.model.ReaderInfo

data class FetchOptions(
        val enabled: Boolean?,
        val retryCount: Int?,
        val endpoint: String?,
        val timeoutMillis: Long?
) {
    /**
     * A null enabled becomes true, a null retryCount becomes 2 and a null timeoutMillis becomes
     * the fixed default, while endpoint passes through even when null.
     */
    fun toConfig(): ReaderInfo {
        return ReaderInfo(
            enabled = enabled ?: true,
                retry = retryCount ?: 2,
                endpoint = endpoint,
                timeoutMs = timeoutMillis ?: 90604175L
        )
    }

    // Keeps the default object representation instead of listing the fields.
    override fun toString(): String = super.toString()
}
