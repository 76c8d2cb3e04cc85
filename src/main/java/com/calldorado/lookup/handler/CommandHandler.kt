/*
 * Routes incoming intents and lookup events to a handler chosen by the current process name, and
 * answers lookup requests with wrapped results. The process name, the lookup token and the bound
 * service connection are each created lazily under their own mutex with a double check, then kept
 * in volatile fields so later calls skip the lock. runWithCheck compares the cached process name
 * with the package name and picks the lookup-process branch, the foreign-package branch or the
 * service-connection branch. dispatchCommand maps each request type to a callback holder, runs it
 * under that holder's timeout, and turns the outcome into a failure bundle or a TimedPayload.
 */
package com.calldorado.lookup.handler

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.calldorado.lookup.app.NetworkRequest
import com.calldorado.lookup.app.executor.NamedCommand
import com.calldorado.lookup.app.task.timeout.TimeoutBlock
import com.calldorado.lookup.app.task.timeout.TimeoutRunner
import com.calldorado.lookup.cell.ErrorResult
import com.calldorado.lookup.cell.SuccessResult
import com.calldorado.lookup.common.ReceivedReadReceiver
import com.calldorado.lookup.config.provider.ContextCallbackHolder
import com.calldorado.lookup.config.provider.DefaultCallbackHolder
import com.calldorado.lookup.config.provider.impl.BaseSetting
import com.calldorado.lookup.core.EmptyResult
import com.calldorado.lookup.core.ImageRequest
import com.calldorado.lookup.core.parcel.ItemRequest
import com.calldorado.lookup.core.parcel.TokenResult
import com.calldorado.lookup.core.parcel.request.LookupRequest
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.ipc.CommandTarget
import com.calldorado.lookup.ipc.LookupBridge
import com.calldorado.lookup.dispatch2.handler.callbacks.defaults.DefaultCallback
import com.calldorado.lookup.db.ListenerConfig
import com.calldorado.lookup.listener.state.result.CallbackState
import com.calldorado.lookup.location.BundleHolder
import com.calldorado.lookup.location.LookupParcelable
import com.calldorado.lookup.location.ParcelableBase
import com.calldorado.lookup.parcel.ParcelWrapper
import com.calldorado.lookup.parcel.item.TimedPayload
import com.calldorado.lookup.state.EmptyValue
import com.calldorado.lookup.state.wrapper.CacheRequest
import com.calldorado.lookup.state.wrapper.WrappedState
import com.calldorado.lookup.poster.DataRequest
import com.calldorado.lookup.poster.FailureResult
import com.calldorado.lookup.dao2.DefaultProvider
import com.calldorado.lookup.sending.binding.BoundServiceConnection
import com.calldorado.lookup.service.parcel.StatusParcel
import com.calldorado.lookup.scan.callback.TimedCallbackHolder
import com.calldorado.lookup.scan.callback.plain.CallbackSlot
import com.calldorado.lookup.services.SendingMsgService
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.task.result.Success
import com.calldorado.lookup.task.system.process.name.IdProvider
import com.calldorado.lookup.timing.awaitWithin
import com.calldorado.lookup.util.CommandFactory
import com.calldorado.lookup.receiver.ContextProvider
import com.calldorado.lookup.cache5.PageCache

import kotlinx.coroutines.b
import kotlinx.coroutines.d
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CommandHandler(
    firstFlag: Boolean,
    secondFlag: Boolean,
    val initLookup: suspend (Any?) -> Any?,
    val evokeLookup: suspend (Any?) -> Any?,
) : LookupBridge {

    /**
     * Each mutex guards one lazy field: idMu guards lookupService, tokenMu guards observer and
     * lookupMu guards cachedToken.
     */
    private val idMu = Mutex()
    private val tokenMu = Mutex()
    private val lookupMu = Mutex()
    val displayTimeout = lazy { GsonProvider() }

    /**
     * Volatile so that the unlocked first read in resolveService sees a connection written by a
     * coroutine on another thread.
     */
    @Volatile
    private var observer: BoundServiceConnection? = null

    /**
     * Set either by fetchToken or by an incoming TokenResult in dispatchCommand, and null until a
     * token is known.
     */
    @Volatile
    private var cachedToken: String? = null

    /**
     * Holds the process name from IdProvider, which isOwnPackage and isInLookupProcess compare
     * with the package name.
     */
    @Volatile
    private var lookupService: String? = null

    /**
     * The intent goes to the service and lookup-process handlers, and the foreign-package handler
     * receives neither the intent nor the context.
     */
    override suspend fun processIntent(intent: Intent) {
        val context = awaitWithin(17L, ContextProvider) as Context
        runWithCheck(
            context = context,
            onService = IntentLambda(this, intent),
            onLookupProcess = ContextIntentLambda(this, context, intent),
            onForeignPackage = ForeignPackageLambda(),
        )
    }

    /**
     * No foreign-package handler is given, so in that case the default empty lambda runs and the
     * event has no effect.
     */
    override suspend fun handleEvent(event: LookupEvent) {
        val context = awaitWithin(17L, ContextProvider) as Context
        runWithCheck(
            context = context,
            onService = RequestDispatchLambda(event, this, context),
            onLookupProcess = InvokeHandlerLambda(this, event),
        )
    }

    private suspend fun runWithCheck(
        context: Context,
        onService: suspend (BoundServiceConnection?) -> Unit,
        onLookupProcess: suspend (DefaultCallback) -> Unit,
        onForeignPackage: suspend (DefaultProvider) -> Unit = {},
    ) {
        // The order matters because the lookup process name is not equal to the package name. With
        // package "com.example", the name "com.example:calldorado_lookup" takes the first branch,
        // "com.example" takes the service branch and any other name takes the foreign branch. Both
        // checks share the cached fetchId result.
        when {
            isInLookupProcess(context) -> onLookupProcess(DefaultCallback)
            !isOwnPackage(context) -> onForeignPackage(DefaultProvider)
            else -> onService(resolveService(context))
        }
    }

    /**
     * The token may be null, and it is still wrapped and sent.
     */
    suspend fun sendResult(target: CommandTarget, context: Context) {
        val token = fetchToken(context)
        val result = TokenResult(token)
        dispatch(target, context, result)
    }

    private suspend fun dispatch(
        target: CommandTarget,
        context: Context,
        result: LookupRequest,
    ) {
        // Only a BoundServiceConnection target receives the request directly, and any other target
        // falls back to a broadcast.
        when (target) {
            is BoundServiceConnection -> target.sendRequest(result)
            else -> broadcast(context, result)
        }
    }

    private fun broadcast(
        context: Context,
        result: LookupRequest,
    ) {
        // The result goes under the "encipher" extra, the same key that getEncipherExtra reads
        // back.
        context.sendBroadcast(
            CommandFactory.start(context, "encipher", ReceivedReadReceiver::class.java)
                .putExtra("encipher", result)
        )
    }

    /**
     * The unlocked read avoids the mutex once a connection exists, and the second read inside the
     * lock stops two coroutines from binding twice. A null result from bindAndCheck leaves
     * observer null, so the next call tries binding again.
     */
    private suspend fun resolveService(context: Context): BoundServiceConnection? =
        observer ?: tokenMu.withLock {
            observer ?: BoundServiceConnection.bindAndCheck(
                context,
                SendingMsgService::class.java,
                ServiceBindLambda(this)
            ).also { observer = it }
        }

    /**
     * A null from internalToken is not stored because of the safe call, so every later call
     * retries until a token arrives.
     */
    private suspend fun fetchToken(context: Context): String? =
        cachedToken ?: lookupMu.withLock {
            cachedToken ?: internalToken(context)?.also { cachedToken = it }
        }

    private suspend fun fetchId(context: Context): String? =
        lookupService ?: idMu.withLock {
            // A null id is stored as null, which is indistinguishable from unset, so resolveId
            // runs again on the next call.
            lookupService ?: IdProvider().resolveId(context).also { lookupService = it }
        }

    private suspend fun isOwnPackage(context: Context): Boolean {
        return fetchId(context) == context.packageName
    }

    private suspend fun isInLookupProcess(context: Context): Boolean {
        return fetchId(context) == "${context.packageName}:calldorado_lookup"
    }


    /**
     * Returns a ParcelWrapper for every request type except a failed DataRequest, which yields a
     * FailureResult.
     */
    suspend fun dispatchCommand(context: Context, command: LookupRequest): Any? = when (val request = command) {
        EmptyResult -> {
            PageCache.launchRefresh()
            ParcelWrapper(
                EmptyValue
            )
        }

        is TokenResult -> {
            // A null token keeps any token already cached instead of clearing it.
            request.token?.let { this.cachedToken = it }
            ParcelWrapper(EmptyValue)
        }

        is DataRequest -> {
            (when (request) {
                is NamedCommand -> {
                    ContextCallbackHolder(
                        context,
                        request.payload
                    )
                }

                is NetworkRequest -> DefaultCallbackHolder()
                is ImageRequest -> CallbackSlot()
                is ItemRequest -> {
                    TimedCallbackHolder(
                        request.value,
                        request.items
                    )
                }

                is CacheRequest -> {
                    ListenerConfig()
                }
            }).let { cb ->
                val timeout = cb.timeout
                cb.tag
                // Each holder supplies its own timeout, and TimeoutRunner runs the holder together
                // with a RunCallbackLambda bound to this handler, giving either Failure or
                // Success.
                val outcome = TimeoutRunner.execute(timeout, TimeoutBlock(cb, RunCallbackLambda(this)))
                when (outcome) {
                    is Failure -> FailureResult(Bundle().apply {
                        // The failure cause is serialised into the bundle under the "filename"
                        // key.
                        putSerializable("filename", outcome.cause)
                    })

                    is Success -> {
                        // This is an unchecked cast, so a Success value of any other type throws
                        // ClassCastException.
                        val state = outcome.value as CallbackState
                        // This is a safe cast, so a config that is not a BaseSetting becomes null
                        // and gives a null parcel, while retryCount and timestamp are still
                        // returned.
                        val cfg = state.config as? BaseSetting
                        val parcel: LookupParcelable? = when (cfg) {
                            is ErrorResult -> BundleHolder(Bundle().apply {
                                putSerializable("filename", cfg.throwable)
                            })

                            is SuccessResult -> {
                                // The eight status values are copied into StatusParcel in this
                                // order.
                                val statusP = cfg.value
                                WrappedState(
                                    StatusParcel(
                                        statusP.enabled,
                                        statusP.maxAge,
                                        statusP.limit,
                                        statusP.minCount,
                                        statusP.counter,
                                        statusP.events,
                                        statusP.bucket,
                                        statusP.due
                                    )
                                )
                            }

                            null -> null
                        }
                        ParcelWrapper(
                            TimedPayload(
                                parcel,
                                state.retryCount,
                                state.timestamp
                            )
                        )
                    }
                }
            }
        }
    }

    private suspend fun internalToken(context: Context): String? {
        // The result is cast to String?, so a non-null value of another type throws
        // ClassCastException.
        return d(2244L, UserAgentLambda(context)) as String?
    }


    /**
     * As a member extension, this is callable only within CommandHandler's scope, and it returns
     * null when the "encipher" extra is absent.
     */
    fun Intent.getEncipherExtra(): ParcelableBase? {
        return getParcelableExtra<ParcelableBase>("encipher")
    }

    init {
        // The created job is not kept.
        b()
    }
}
