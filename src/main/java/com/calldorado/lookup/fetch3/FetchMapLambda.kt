/*
 * Loads the map from the manager's cache with loadAll, then returns whatever processBatches gives
 * back for that map.
 */
package com.calldorado.lookup.fetch3

suspend fun FetchMapLambda(manager: LookupManager): kotlin.Any? {
    val map = manager.cache.loadAll()
    return manager.processBatches (map)
}
