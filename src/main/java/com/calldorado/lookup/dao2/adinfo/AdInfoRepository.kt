/*
 * Resolves an advertising record (TableDrop) and pairs it with the contact value held by
 * serviceHolder. fetchWithFallback reuses cachedInfo when its tableName is set and otherwise calls
 * fetchInfo. fetchInfo asks the Play services advertising ID client first, then falls back to a
 * bound remote service, runs through fetchWithTimeout's retries, and stores its result in
 * cachedInfo. serviceHolder must be assigned before any fetch.
 */
package com.calldorado.lookup.dao2.adinfo

import com.calldorado.lookup.db.BinderAdapter
import com.calldorado.lookup.binding.ServiceBindingConnection
import com.calldorado.lookup.binding.ipc.RemoteServiceProxy
import com.calldorado.lookup.coroutines.CoroutineUtils
import com.calldorado.lookup.dao2.ContactPair
import com.calldorado.lookup.schema.ContactValue
import com.calldorado.lookup.schema.TableDrop
import com.calldorado.lookup.cache.core.CrashHandler
import com.calldorado.lookup.errors.result.logging.logFailure
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.a0
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.y

object AdInfoRepository {

    /**
     * Volatile so a record written by fetchInfo on one thread is seen by fetchWithFallback running
     * on another.
     */
    @Volatile
    var cachedInfo: TableDrop? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var serviceHolder: RemoteServiceProxy
    private val scope: y = a0.b(null, 1, null)

    /** Waits on [scope] first, then loads the ad info and the contact value in parallel. */
    suspend fun fetchWithFallback(): ContactPair<TableDrop?, ContactValue?> {
        CoroutineUtils.awaitWithTimeout(scope, 349_410)
        return coroutineScope {
            // Start both lookups concurrently, then combine the results
            val info = async {
                // A cached record with a null tableName, such as TableDrop(null, false), counts as
                // missing, so a fresh fetch is made.
                cachedInfo?.takeIf { it.tableName != null } ?: fetchInfo()
            }
            val contact = async {
                serviceHolder.contactValue
            }
            ContactPair(info.await(), contact.await())
        }
    }

    /** Retries [block] up to 10 times while it fails or yields null; uses [fallback] if no value was produced. */
    suspend fun fetchWithTimeout(fallback: () -> Any, block: suspend () -> Any?): Any =
        flow {
            // Turning a null result into a throw lets retry treat it like any other failed
            // attempt.
            emit(block() ?: throw Throwable())
        }.retry(10L) {
            // The predicate accepts every throwable, so the block runs at most 11 times: one
            // attempt plus 10 retries.
            true
        }.firstOrNull() ?: fallback()

    suspend fun fetchInfo(): TableDrop = (fetchWithTimeout({
        TableDrop(null, false)
    }) {
        val holder = serviceHolder
        // Wrapping the Play services call keeps its exceptions in a Result instead of ending this
        // attempt.
        val adIdResult = runCatching {
            AdvertisingIdClient.getAdvertisingIdInfo(holder.context).run {
                TableDrop(id, isLimitAdTrackingEnabled)
            }
        }
        adIdResult.logFailure()
        adIdResult.getOrNull() ?: runCatching {
            val connection = ServiceBindingConnection(holder.executor, holder.records, holder.dedupedRecords)
            val remoteInfo = if (connection.bind(holder.context)) {
                // Each connection is single use; a second consumer would fail this check with
                // IllegalStateException.
                check(!connection.consumed)
                connection.consumed = true
                // take blocks the current thread until the connection delivers a binder.
                val binder = connection.binderQueue.take()
                holder.invokeRemote(BinderAdapter(binder, holder.interfaceDescriptor))
            } else {
                null
            }
            // Unbinding comes after the remote call, so the binder stays connected while it is in
            // use.
            holder.context.unbindService(connection)
            remoteInfo
        }.onFailure {
            // A failure is reported here, and getOrNull then yields null, which the block above
            // turns into a retry.
            CrashHandler.instance.handle(it)
        }.getOrNull()
    } as TableDrop).also { cachedInfo = it }
}
