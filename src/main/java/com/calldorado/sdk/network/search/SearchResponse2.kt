package com.calldorado.sdk.network.search

/**
 * The search server's answer; result is null when the number is unknown.
 */
data class SearchResponse2(val result: Result?) {
    data class Result(
        val name: String?,
        val formattedNumber: String?,
        val isSpam: Boolean
    )
}
