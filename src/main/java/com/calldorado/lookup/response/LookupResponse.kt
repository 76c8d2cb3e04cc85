/*
 * LookupResponse is a SearchResult built with a null parent argument. It carries a lookup's
 * country, network, status, timing, success flag and text, and defines its own hashCode.
 */
package com.calldorado.lookup.response

import com.calldorado.lookup.json.SearchResult

/** Lookup response */
data class LookupResponse(
    @Transient override val label: String,
    val countryCode: String?,
    val networkName: String?,
    val statusCode: Int?,
    val timestamp: Long,
    val expiryTime: Long,
    val success: Boolean,
    val title: String?,
    val body: String
) : SearchResult(null) {
    /**
     * Folds each field in declaration order with the multiplier 31, and null fields add 0. For
     * example, with success true the running value r becomes r*31+1. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = result * 31 + (countryCode?.hashCode() ?: 0)
        result = result * 31 + (networkName?.hashCode() ?: 0)
        result = result * 31 + (statusCode?.hashCode() ?: 0)
        result = result * 31 + timestamp.hashCode()
        result = result * 31 + expiryTime.hashCode()
        result = result * 31 + (if (success) 1 else 0)
        // an always-null value contributes 0 at this position
        result = result * 31 + 0
        result = result * 31 + (title?.hashCode() ?: 0)
        return result * 31 + body.hashCode()
    }

    override fun toString(): String = super.toString()
}
