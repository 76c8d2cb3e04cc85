/*
 * Reads the HTTP client's base URL from the repository on every invocation.
 */
package com.calldorado.lookup.network

internal class RepositoryConfigLambda(
    private val owner: LookupRepository
) : () -> Any? {
    override fun invoke(): Any {
        return owner.httpClient.baseUrl
    }
}
