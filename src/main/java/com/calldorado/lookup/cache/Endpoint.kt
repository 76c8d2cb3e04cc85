/*
 * Immutable value made of a secure flag, a host, a path and a query. Equality and the hash code
 * both derive from all four fields, which keeps them consistent with each other.
 */
package com.calldorado.lookup.cache

class Endpoint(
    @JvmField val secure: Boolean,
    @JvmField val host: String,
    @JvmField val path: String,
    @JvmField val query: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Endpoint) return false

        if (secure != other.secure) return false
        if (host != other.host) return false
        if (path != other.path) return false
        if (query != other.query) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts at 1 when secure and 0 otherwise, then folds in host, path and query with
        // multiplier 31 in that order.
        var result = if (secure) 1 else 0
        result = 31 * result + host.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + query.hashCode()
        return result
    }

    override fun toString(): String {
        return super.toString()
    }
}
