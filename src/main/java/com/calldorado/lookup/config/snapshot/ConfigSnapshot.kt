/*
 * Carries a snapshot's id, count, items, from/until range and label as a BaseRequest whose timeout
 * and caller config come from the id and one shared default.
 */
package com.calldorado.lookup.config.snapshot

import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.dispatch2.BaseRequest

data class ConfigSnapshot(
    @JvmField val id: Long,
    @JvmField val count: Int,
    @JvmField val items: List<Int>,
    @JvmField val from: Long,
    @JvmField val until: Long,
    @JvmField val label: String
) : BaseRequest() {
    override val timeoutMillis: Long get() = id

    override val source: CallerConfig get() = DEFAULT

    /**
     * Overriding toString replaces the data-class text with BaseRequest's own.
     */
    override fun toString(): String = super.toString()

    companion object { val DEFAULT = SnapshotCallerConfig() }
}
