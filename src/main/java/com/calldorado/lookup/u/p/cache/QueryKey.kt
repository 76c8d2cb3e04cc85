package com.calldorado.lookup.u.p.cache

import com.calldorado.lookup.LongHashCombiner
import com.calldorado.lookup.cache.EmptyRecord

class QueryKey(
    @Transient val key: String,
    val timestamp: Long,
    val name: String?,
    val number: String?,
    val kind: Int,
    val extra: String?,
) : EmptyRecord() {
    override val label: String get() = key

    /**
     * Compares the specified object with this instance for equality.
     *
     * @param other The object to compare against this instance.
     * @return `true` if the given object is a `QueryKey` and all corresponding properties are
     * equal; otherwise `false`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryKey) return false
        // QueryKey is final, so other.label always returns other.key.
        if (key != other.label) return false

        if (timestamp != other.timestamp) return false
        if (name != other.name) return false
        if (number != other.number) return false
        if (kind != other.kind) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * Hashes every field equals compares, so equal keys always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = key.hashCode() * 31
        result = LongHashCombiner.combineLongHash(timestamp, result, 31)
        // A null field adds 0, so null and a string hashing to 0 can collide, but equals still
        // separates them.
        result = (result + (name?.hashCode() ?: 0)) * 31
        result = (result + (number?.hashCode() ?: 0)) * 31
        result = (kind.hashCode() + result) * 31
        return result + (extra?.hashCode() ?: 0)
    }

    override fun toString(): String = super.toString()
}
