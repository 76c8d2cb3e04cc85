/*
 * Runs two fetches for a tier, each guarded by the same check. Each fetch returns null unless
 * PermissionChecker grants access for the repository's context and the repository's isRecent check
 * passes. Otherwise it runs its work through AsyncUtils.runWithTimeout with its own timeout and
 * store reference. fetchPrimary delegates its work to SessionCheckLambda, and fetchSecondary saves
 * the current connection status for the tier.
 */
package com.calldorado.lookup.base

import com.calldorado.lookup.cache.AsyncUtils
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.cache.config.ConfigDefaults
import com.calldorado.lookup.cache.core.CrashHandler
import com.calldorado.lookup.dao.PermissionChecker

class LookupRunner(private val service: LookupRepository) {

    suspend fun fetchPrimary(tier: Tier): Any? {
        // The && stops early, so isRecent is only queried when the permission is granted.
        val allowed = PermissionChecker.isGranted(service.context) && service.isRecent(173071590L)
        if (!allowed) return null
        val crashHandler = CrashHandler.instance
        return AsyncUtils.runWithTimeout(
            15215,
            TimeoutStoreReference(),
            SessionCheckLambda(service, tier, null)
        )
    }

    suspend fun fetchSecondary(tier: Tier): Any? {
        val allowed = PermissionChecker.isGranted(service.context) && service.isRecent(173071590L)
        if (!allowed) return null
        val crashHandler = CrashHandler.instance
        return AsyncUtils.runWithTimeout(15859, TimeoutStoreReferenceAlt()) {
            // Falls back to ConfigDefaults.DEFAULT_TYPE when the loader has no network state or
            // the state reports no status.
            val status = service.loader.networkState?.getConnectionStatus() ?: ConfigDefaults.DEFAULT_TYPE
            service.provider.saveRecord(tier, status)
        }
    }
}
