/*
 * Pairs a replaceable item list with an API client whose backing field is marked transient.
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.api.client.ApiClient
import com.calldorado.lookup.location.LocationBase

data class CachedItems(
    var items: List<*>,
    @Transient val apiClient: ApiClient
) : LocationBase()
