/*
 * Carries one configuration value with version, active flag, timing and metadata as a BaseRequest
 * that is also a Marker. Its timeoutMillis reads the id widened to Long, and source always returns
 * the shared companion DEFAULT.
 */
package com.calldorado.lookup.config

import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.network.Marker

data class ConfigEntry(
    val id: Int,
    val version: Int,
    val isActive: Boolean,
    val remoteUpdatedAt: Long,
    val expiresAt: Long,
    val sortOrder: Int?,
    val value: String,
    val metadata: String
) : BaseRequest(), Marker {
    override val timeoutMillis: Long get() = id.toLong()

    override val source: CallerConfig get() = DEFAULT

    override fun toString(): String = super.toString()

    companion object {
        val DEFAULT = ValueWrapper()

        // Copy of the entry with the active flag set.
        @JvmStatic
        fun activated(entry: ConfigEntry): ConfigEntry = entry.copy(isActive = true)
    }
}
