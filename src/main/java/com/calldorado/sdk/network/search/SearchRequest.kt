package com.calldorado.sdk.network.search

/**
 * Body of a caller search: who asks (client and app key) and the number to look up.
 */
data class SearchRequest(
    val clientKey: String,
    val appKey: String,
    val number: String
)
